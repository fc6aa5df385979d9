/*
 * Alarm entry built from a TemperatureEntry that marks a reading as a high or low temperature
 * alarm. The copy constructor takes the reading's values and gives the result the
 * TEMPERATURE_ALARM type. setAlarmType then records which limit applies. The alarm type survives a
 * Parcel round trip as an ordinal, or as -1 when unset.
 */
package se.obtadex.log.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import se.obtadex.core.ResourceHelper;
import se.obtadex.core.models.DeviceModel;

public class TemperatureAlarmEntry extends DeviceLogEntry {


    /**
     * Copies degrees, raw data, device, hash, id, date and radio code. The log type is set to
     * TEMPERATURE_ALARM rather than copied.
     */
    public TemperatureAlarmEntry(TemperatureEntry temperatureEntry){
        this.degrees_celsius = temperatureEntry.getDegreesCelsius();
        this.setData(temperatureEntry.getData());
        this.device = temperatureEntry.getDevice();
        this.setHash(temperatureEntry.getHash());
        this.setId(temperatureEntry.getId());
        this.setLogDate(temperatureEntry.getLogDate());
        this.setLogType(LogType.TEMPERATURE_ALARM);
        this.radioCode = temperatureEntry.getRadioCode();
    }

    public void setAlarmType(TemperatureAlarmType alarmType) {
        // The type stays null until this is called; writeToParcel then writes -1.
        this.temperatureAlarmType = alarmType;
    }

    public enum TemperatureAlarmType {
        HIGH(0),
        LOW(1);

        private int id;

        TemperatureAlarmType(int id) {
            this.id = id;
        }
    }

    @Override
    public int getRadioCode() {
        return radioCode;
    }

    public float getDegreesCelsius(){
        return degrees_celsius;
    }

    @Override
    public Drawable getDeviceIcon(Context context){
        // Red by default, while TemperatureEntry uses blue.
        return ResourceHelper.getIcon(context, "temperature", "red");
    }
    @Override
    public Drawable getDeviceIcon(Context context, DeviceModel deviceModel, String iconColor){
        return ResourceHelper.getIcon(context, "temperature", iconColor);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(degrees_celsius);
        // Writes the ordinal (0 for HIGH, 1 for LOW), or -1 when no type is set; on -1 the
        // constructor below leaves the field null.
        dest.writeInt(temperatureAlarmType == null ? -1 : temperatureAlarmType.ordinal());
    }
    public float degrees_celsius;
    public TemperatureAlarmType temperatureAlarmType;

    protected TemperatureAlarmEntry(Parcel in) {
        super(in);
        degrees_celsius = in.readFloat();
        int tmpTemperatureAlarmType = in.readInt();
        // Any value other than -1 indexes values(), so it must be an ordinal written by
        // writeToParcel.
        if(tmpTemperatureAlarmType != -1){
            temperatureAlarmType = TemperatureAlarmType.values()[tmpTemperatureAlarmType];
        }
    }

    public static final Parcelable.Creator<TemperatureAlarmEntry> CREATOR = new Parcelable.Creator<TemperatureAlarmEntry>() {
        @Override
        public TemperatureAlarmEntry createFromParcel(Parcel in) {
            return new TemperatureAlarmEntry(in);
        }

        @Override
        public TemperatureAlarmEntry[] newArray(int size) {
            return new TemperatureAlarmEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
