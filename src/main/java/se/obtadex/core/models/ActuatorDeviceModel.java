/*
 * Device model for devices whose device type is "actuator", adding an optional temperature reading
 * to the base fields. Parceling writes the base fields first and then the temperature, and the
 * parcel constructor reads them back in that same order.
 */
package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import se.obtadex.log.model.TemperatureEntry;

public class ActuatorDeviceModel extends DeviceModel {

    protected TemperatureEntry temperature;

    public TemperatureEntry getTemperature() {
        return temperature;
    }

    public void setTemperature(TemperatureEntry temperature) {
        this.temperature = temperature;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Must stay after super.writeToParcel so it matches the parcel constructor, which calls
        // super first and reads the temperature next.
        dest.writeParcelable(temperature, flags);
    }

    public static final Parcelable.Creator<ActuatorDeviceModel> CREATOR = new Parcelable.Creator<ActuatorDeviceModel>() {
        public ActuatorDeviceModel createFromParcel(Parcel source) {
            return new ActuatorDeviceModel(source);
        }

        public ActuatorDeviceModel[] newArray(int size) {
            return new ActuatorDeviceModel[size];
        }
    };

    public ActuatorDeviceModel() {
        super();

        deviceType = "actuator";
    }

    protected ActuatorDeviceModel(Parcel in) {
        super(in);

        temperature = in.readParcelable(TemperatureEntry.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getTypeIndex() {
        // Actuators report 3, against 1 for main units, 2 for detectors, 4 for controls and 99 for
        // the base model.
        return 3;
    }
}
