/*
 * Log entry for a triggered alarm that holds the alarm's name, its radio code and a group id. Its
 * display name and icon come from ResourceHelper using alarmName. The icon also uses the device
 * model's type when a model is given.
 */
package se.obtadex.log.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import se.obtadex.core.ResourceHelper;
import se.obtadex.core.models.DeviceModel;

public class AlarmEntry extends DeviceLogEntry {
    public AlarmEntry(){
        setLogType(LogType.ALARM);
    }

    @Override
    public String getDisplayName(Context context) {
        return ResourceHelper.getAlarmDisplayName(context, alarmName);
    }

    @Override
    public Drawable getDeviceIcon(Context context) {
        // Uses the device attached to this entry, which may be null.
        return getDeviceIcon(context, device);
    }
    @Override
    public Drawable getDeviceIcon(Context context, DeviceModel deviceModel) {
        // With no device model, the type passed on is null.
        String deviceType = deviceModel != null ? deviceModel.getType() : null;
        // Red is the default color for alarm icons.
        return ResourceHelper.getAlarmIcon(context, alarmName, deviceType, "red");
    }
    @Override
    public Drawable getDeviceIcon(Context context, DeviceModel deviceModel, String iconColor) {
        String deviceType = deviceModel != null ? deviceModel.getType() : null;
        return ResourceHelper.getAlarmIcon(context, alarmName, deviceType, iconColor);
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below must read in exactly this order: the base fields, then groupId,
        // radioCode and alarmName.
        super.writeToParcel(dest, flags);
        dest.writeInt(groupId);
        dest.writeInt(radioCode);
        dest.writeString(alarmName);
    }
    public int groupId;
    public String alarmName;

    protected AlarmEntry(Parcel in) {
        super(in);
        groupId = in.readInt();
        radioCode = in.readInt();
        alarmName = in.readString();
    }

    public static final Parcelable.Creator<AlarmEntry> CREATOR = new Parcelable.Creator<AlarmEntry>() {
        @Override
        public AlarmEntry createFromParcel(Parcel in) {
            return new AlarmEntry(in);
        }

        @Override
        public AlarmEntry[] newArray(int size) {
            return new AlarmEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
