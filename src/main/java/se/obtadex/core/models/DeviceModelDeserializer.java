/*
 * Gson deserializer that turns a device JSON object into one of four DeviceModel subclasses,
 * chosen by its device_type string. It returns null when that key is missing or when the value is
 * not "control", "detector", "actuator" or "mu". It fills the subclass-specific fields first and
 * then the shared base fields, writing straight into the protected fields since it shares the
 * package. Any field that is absent or JSON null keeps its default: 0 for ints and null for
 * strings.
 */
package se.obtadex.core.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes JSON to a specific device model subclass from the DeviceModel class based on the
 * device_type property in the JSON.
 */
public class DeviceModelDeserializer implements JsonDeserializer<DeviceModel> {
    public DeviceModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();

        // A missing device_type yields null rather than an exception, so callers must handle null
        // results.
        if (!obj.has("device_type")) {
            return null;
        }

        String deviceType = obj.get("device_type").getAsString();

        DeviceModel d;

        if (deviceType.equals("control")) {
            ControlDeviceModel control = new ControlDeviceModel();

            if (obj.has("activation_group_1") && !obj.get("activation_group_1").isJsonNull()) {
                control.activationGroup1 = obj.get("activation_group_1").getAsInt();
            }

            if (obj.has("activation_group_2") && !obj.get("activation_group_2").isJsonNull()) {
                control.activationGroup2 = obj.get("activation_group_2").getAsInt();
            }

            d = control;
        } else if (deviceType.equals("detector")) {

            DetectorDeviceModel detector = new DetectorDeviceModel();

            if (obj.has("entrance_delay") && !obj.get("entrance_delay").isJsonNull()) {
                detector.entranceDelay = obj.get("entrance_delay").getAsInt();
            }

            if (obj.has("group") && !obj.get("group").isJsonNull()) {
                detector.group = obj.get("group").getAsInt();
            }

            d = detector;
        } else if (deviceType.equals("actuator")) {
            // Actuators get no fields from JSON beyond the shared ones, so temperature stays null.
            ActuatorDeviceModel actuator = new ActuatorDeviceModel();

            d = actuator;
        } else if (deviceType.equals("mu")) {
            MainUnitDeviceModel mainUnit = new MainUnitDeviceModel();

            d = mainUnit;
        } else {
            return null;
        }

        // deviceType itself is never copied from JSON; the subclass constructor has already set it
        // to the same string that selected the branch.
        if (obj.has("index") && !obj.get("index").isJsonNull()) {
            d.index = obj.get("index").getAsInt();
        }

        if (obj.has("radio_code") && !obj.get("radio_code").isJsonNull()) {
            d.radioCode = obj.get("radio_code").getAsInt();
        }

        if (obj.has("connection") && !obj.get("connection").isJsonNull()) {
            d.connection = obj.get("connection").getAsString();
        }

        // type is the string DeviceModel uses for its battery type, name and icon lookups, for
        // example "smoke".
        if (obj.has("type") && !obj.get("type").isJsonNull()) {
            d.type = obj.get("type").getAsString();
        }

        if (obj.has("name") && !obj.get("name").isJsonNull()) {
            d.name = obj.get("name").getAsString();
        }

        if (obj.has("device_group_id") && !obj.get("device_group_id").isJsonNull()) {
            d.deviceGroupId = obj.get("device_group_id").getAsString();
        }

        if (obj.has("device_group_name") && !obj.get("device_group_name").isJsonNull()) {
            d.deviceGroupName = obj.get("device_group_name").getAsString();
        }

        return d;
    }
}
