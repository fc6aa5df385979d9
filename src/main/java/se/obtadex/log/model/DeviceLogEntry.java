/*
 * Base class for log entries tied to a radio device; it adds a radio code and an optional
 * DeviceModel to LogEntry.
 */
package se.obtadex.log.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;

import se.obtadex.core.models.DeviceModel;

public class DeviceLogEntry extends LogEntry{
    public int radioCode;

    public DeviceModel device;

    public DeviceLogEntry(){ super(); }
    /**
     * Subclasses must override this; calling it on a class that does not throws
     * AbstractMethodError.
     */
    public String getDisplayName(Context context){
        throw new AbstractMethodError();
    }

    public int getRadioCode(){
        return radioCode;
    }
    public void setRadioCode(int radioCode) {
        this.radioCode = radioCode;
    }

    public DeviceModel getDevice() {
        return device;
    }
    public void setDevice(DeviceModel device) {
        this.device = device;
    }

    public Drawable getDeviceIcon(Context context, DeviceModel deviceModel) {
        throw new AbstractMethodError();
    }
    public Drawable getDeviceIcon(Context context, DeviceModel deviceModel, String iconColor) {
        throw new AbstractMethodError();
    }
    /**
     * Passes the stored device to the two-argument overload, so it also throws unless this method
     * or that overload is overridden.
     */
    public Drawable getDeviceIcon(Context context) {
        return getDeviceIcon(context, device);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Subclasses write their fields after this one and must read them back after radioCode, in
        // the same order.
        dest.writeInt(radioCode);
    }

    protected DeviceLogEntry(Parcel in) {
        super(in);
        radioCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
