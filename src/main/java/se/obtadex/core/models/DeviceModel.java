/*
 * Base model of a device: its index, radio code, connection, type strings, group and name, plus a
 * list of alarms currently active on it. DeviceModelDeserializer picks a subclass from the JSON
 * device_type and sets these protected fields directly. Subclasses set deviceType in their
 * constructors and extend the parcel format by calling super first. The type field, not
 * deviceType, drives the display name, icon and battery type lookups.
 */
package se.obtadex.core.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import se.obtadex.core.ResourceHelper;
import se.obtadex.log.model.AlarmEntry;

/**
 * A model of a device.
 */
public class DeviceModel implements Parcelable {
    protected int index;
    protected int radioCode;
    protected String connection;
    protected String type;
    protected String name;
    protected String deviceType;
    protected String deviceGroupId;
    protected String deviceGroupName;
    /**
     * Kept only in memory and never written to or read from a parcel. The field initializer runs
     * for every constructor, so a freshly unparceled device starts with an empty list, not null.
     */
    private transient List<AlarmEntry> activeAlarmEntries = new ArrayList<>();

    public DeviceModel() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public int getRadioCode() {
        return radioCode;
    }

    public String getConnection() {
        return connection;
    }

    public String getName() {
        return name;
    }

    public String getDeviceGroupId() {
        return deviceGroupId;
    }

    public String getDeviceGroupName() {
        return deviceGroupName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName(Context context) {
        return ResourceHelper.getDeviceTypeName(context, type);
    }

    public Drawable getDeviceTypeIcon(Context context) {
        return ResourceHelper.getDeviceTypeIcon(context, type, "blue");
    }

    /**
     * Duplicates are not filtered, so adding the same alarm twice stores it twice.
     */
    public boolean addActiveAlarm(AlarmEntry alarm) {
        return activeAlarmEntries.add(alarm);
    }

    public boolean addActiveAlarms(Collection<AlarmEntry> activeAlarms) {
        return activeAlarmEntries.addAll(activeAlarms);
    }

    /**
     * Returns the live list, so changes made by callers affect this device.
     */
    public List<AlarmEntry> getActiveAlarmEntries() {
        return activeAlarmEntries;
    }

    public void clearActiveAlarms() {
        this.activeAlarmEntries.clear();
    }

    public boolean hasActiveAlarms() {
        return this.activeAlarmEntries != null && !this.activeAlarmEntries.isEmpty();
    }

    public String getType() {
        return type;
    }

    public BatteryType getBatteryType() {
        if (type == null) {
            return BatteryType.UNKNOWN;
        }
        // Matching is exact and case-sensitive. Example: "smoke" gives LR61, "magnetic" gives
        // CR2430, and any other string, such as "Smoke", gives UNKNOWN.
        switch (type) {
            case "magnetic":
            case "control_type_1":
                return BatteryType.CR2430;
            case "humidity":
            case "smoke":
            case "ir":
                return BatteryType.LR61;
            default:
                return BatteryType.UNKNOWN;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the parcel format. The parcel constructor reads the same eight
        // values in the same order, and every subclass appends its own fields after them.
        dest.writeInt(index);
        dest.writeInt(radioCode);
        dest.writeString(connection);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(deviceType);
        dest.writeString(deviceGroupId);
        dest.writeString(deviceGroupName);
    }

    protected DeviceModel(Parcel in) {
        this.index = in.readInt();
        this.radioCode = in.readInt();
        this.connection = in.readString();
        this.type = in.readString();
        this.name = in.readString();
        this.deviceType = in.readString();
        this.deviceGroupId = in.readString();
        this.deviceGroupName = in.readString();
    }

    public static final Parcelable.Creator<DeviceModel> CREATOR = new Parcelable.Creator<DeviceModel>() {
        public DeviceModel createFromParcel(Parcel source) {
            return new DeviceModel(source);
        }

        public DeviceModel[] newArray(int size) {
            return new DeviceModel[size];
        }
    };

    public int getTypeIndex() {
        // The base model reports 99, while the four subclasses override this with 1 to 4.
        return 99;
    }
}
