/*
 * Device model for the main unit, device type "mu", which adds no fields of its own. Its parcel
 * format is exactly the parent's. It differs from the base model only in deviceType and in its
 * type index of 1.
 */
package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MainUnitDeviceModel extends DeviceModel {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<MainUnitDeviceModel> CREATOR = new Parcelable.Creator<MainUnitDeviceModel>() {
        public MainUnitDeviceModel createFromParcel(Parcel source) {
            return new MainUnitDeviceModel(source);
        }

        public MainUnitDeviceModel[] newArray(int size) {
            return new MainUnitDeviceModel[size];
        }
    };

    public MainUnitDeviceModel() {
        super();

        this.deviceType = "mu";
    }

    protected MainUnitDeviceModel(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getTypeIndex() {
        return 1;
    }
}
