/*
 * Log entry that carries a signal strength value, rssi, for the device with the entry's radio
 * code.
 */
package se.obtadex.log.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import se.obtadex.core.ResourceHelper;
import se.obtadex.core.models.DeviceModel;

public class RSSIEntry extends DeviceLogEntry {
    public RSSIEntry() {
        setLogType(LogType.RSSI);
    }

    /**
     * Ignores the stored device: the icon is always the "mu" resource, blue by default.
     */
    @Override
    public Drawable getDeviceIcon(Context context) {
        return ResourceHelper.getIcon(context, "mu", "blue");
    }
    @Override
    public Drawable getDeviceIcon(Context context, DeviceModel deviceModel, String iconColor) {
        // deviceModel is ignored; only the color changes.
        return ResourceHelper.getIcon(context, "mu", iconColor);
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rssi follows the base fields, and the Parcel constructor reads it last.
        super.writeToParcel(dest, flags);
        dest.writeInt(rssi);
    }
    /**
     * The deserializer sets this from the rssi key as an int.
     */
    public int rssi;

    protected RSSIEntry(Parcel in) {
        super(in);
        rssi = in.readInt();
    }

    public static final Parcelable.Creator<RSSIEntry> CREATOR = new Parcelable.Creator<RSSIEntry>() {
        @Override
        public RSSIEntry createFromParcel(Parcel in) {
            return new RSSIEntry(in);
        }

        @Override
        public RSSIEntry[] newArray(int size) {
            return new RSSIEntry[size];
        }
    };

    public int getRssi() {
        return rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
