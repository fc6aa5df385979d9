/*
 * Turns a JSON object into a SystemStateModel by deserializing each named member as a LogEntry and
 * casting it to the expected entry subtype. The Gson context decides which concrete class is
 * built. Alarms must be present and every element must be an AlarmEntry, or the call fails, while
 * temperature problems are only logged. The returned model has no system status set, so its getter
 * reports UNKNOWN.
 */
package se.obtadex.core.models;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import se.obtadex.log.model.ActivationEntry;
import se.obtadex.log.model.AlarmEntry;
import se.obtadex.log.model.ConnectionEntry;
import se.obtadex.log.model.LogEntry;
import se.obtadex.log.model.RSSIEntry;
import se.obtadex.log.model.TemperatureEntry;
import se.obtadex.log.model.WaterValveEntry;

public class SystemStateDeserializer implements JsonDeserializer<SystemStateModel> {

    @Override
    public SystemStateModel deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // The generic result is cast by the assignment, so if the context builds another LogEntry
        // subtype, a ClassCastException is thrown here.
        ActivationEntry activation =  context.deserialize(jsonObject.get("activation"), LogEntry.class);
        LogEntry[] alarmEntries = context.deserialize(jsonObject.get("alarms"), LogEntry[].class);
        List<AlarmEntry> alarms = new ArrayList<AlarmEntry>();
        // A missing "alarms" member deserializes to null, and iterating it throws; unlike
        // temperatures, nothing catches that.
        for (LogEntry entry : alarmEntries) {
            alarms.add((AlarmEntry) entry);
        }
        List<TemperatureEntry> temperatures = new ArrayList<TemperatureEntry>();
        // Any failure while reading temperatures is logged and swallowed. Entries added before the
        // failure stay, so the model may get a partial or empty list.
        try {
            LogEntry[] temps = context.deserialize(jsonObject.get("temperatures"), LogEntry[].class);
            for(LogEntry entry : temps) {
                temperatures.add((TemperatureEntry) entry);
            }
        } catch (Exception ex) {
            Log.e("SystemStateDeserializer", ex.getMessage());
        }
        RSSIEntry rssi = context.deserialize(jsonObject.get("rssi"), LogEntry.class);
        WaterValveEntry waterValveEntry = context.deserialize(jsonObject.get("waterValve"), LogEntry.class);
        ConnectionEntry connectionEntry = context.deserialize(jsonObject.get("connectionState"), LogEntry.class);
        return new SystemStateModel(activation, alarms, temperatures, rssi, waterValveEntry, connectionEntry);
    }
}
