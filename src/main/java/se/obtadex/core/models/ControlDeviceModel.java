/*
 * Device model for devices whose device type is "control", carrying two activation group numbers.
 * The deserializer fills those numbers from JSON. The parcel methods write and read the type
 * string and both groups after the parent's fields.
 */
package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlDeviceModel extends DeviceModel {
    protected int activationGroup1;
    protected int activationGroup2;
    public static final Parcelable.Creator<ControlDeviceModel> CREATOR = new Parcelable.Creator<ControlDeviceModel>() {
        public ControlDeviceModel createFromParcel(Parcel source) {
            return new ControlDeviceModel(source);
        }

        public ControlDeviceModel[] newArray(int size) {
            return new ControlDeviceModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The parent has already written type, and it is written again here. The parcel
        // constructor reads it back at this same position, so both sides must change together.
        dest.writeString(type);
        dest.writeInt(activationGroup1);
        dest.writeInt(activationGroup2);
    }

    public ControlDeviceModel() {
        super();

        deviceType = "control";
    }

    protected ControlDeviceModel(Parcel in) {
        super(in);

        this.type = in.readString();
        this.activationGroup1 = in.readInt();
        this.activationGroup2 = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getTypeIndex() {
        return 4;
    }
}
