/*
 * Log entry for a temperature reading in degrees Celsius from the device with the entry's radio
 * code, parceled as a float after the base fields.
 */
package se.obtadex.log.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import se.obtadex.core.ResourceHelper;
import se.obtadex.core.models.DeviceModel;

public class TemperatureEntry extends DeviceLogEntry {
    public TemperatureEntry(){
        setLogType(LogType.TEMPERATURE);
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
        // Always the temperature icon, blue by default; the stored device is not used.
        return ResourceHelper.getIcon(context, "temperature", "blue");
    }
    @Override
    public Drawable getDeviceIcon(Context context, DeviceModel deviceModel, String iconColor){
        // deviceModel is ignored; only the color changes.
        return ResourceHelper.getIcon(context, "temperature", iconColor);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must match the read order in the Parcel constructor, which reads degrees_celsius last.
        dest.writeFloat(degrees_celsius);
    }
    /**
     * The deserializer sets this from the degrees_celsius key as a float, and
     * TemperatureAlarmEntry's constructor copies it.
     */
    public float degrees_celsius;

    protected TemperatureEntry(Parcel in) {
        super(in);
        degrees_celsius = in.readFloat();
    }

    public static final Parcelable.Creator<TemperatureEntry> CREATOR = new Parcelable.Creator<TemperatureEntry>() {
        @Override
        public TemperatureEntry createFromParcel(Parcel in) {
            return new TemperatureEntry(in);
        }

        @Override
        public TemperatureEntry[] newArray(int size) {
            return new TemperatureEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
