/*
 * Device model for devices whose device type is "detector", adding an entrance delay and a group
 * number. Both are read-only here and are filled by the deserializer from JSON. Parceling appends
 * the two ints after the parent's fields in a fixed order.
 */
package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DetectorDeviceModel extends DeviceModel {
    protected int entranceDelay;
    protected int group;

    public int getEntranceDelay() {
        return entranceDelay;
    }

    public int getGroup() {
        return group;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(entranceDelay);
        dest.writeInt(group);
    }

    public static final Parcelable.Creator<DetectorDeviceModel> CREATOR = new Parcelable.Creator<DetectorDeviceModel>() {
        public DetectorDeviceModel createFromParcel(Parcel source) {
            return new DetectorDeviceModel(source);
        }

        public DetectorDeviceModel[] newArray(int size) {
            return new DetectorDeviceModel[size];
        }
    };

    public DetectorDeviceModel() {
        super();

        this.deviceType = "detector";
    }

    protected DetectorDeviceModel(Parcel in) {
        super(in);

        // Read in the order writeToParcel wrote them: entrance delay first, then group.
        entranceDelay = in.readInt();
        group = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getTypeIndex() {
        return 2;
    }
}
