/*
 * Holds a snapshot of a system's state: its activation, alarm and temperature entries, signal
 * strength, water valve and connection entries, plus a SystemStatus set after construction. The
 * entry fields are final and fixed by the constructor; only systemStatus can change later. The
 * temperature and status getters substitute defaults for null, while the other getters return what
 * was stored, null included. The object can pass through an Android Parcel, and writeToParcel and
 * the Parcel constructor keep one shared field order.
 */
package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import se.obtadex.core.SystemStatus;
import se.obtadex.log.model.ActivationEntry;
import se.obtadex.log.model.AlarmEntry;
import se.obtadex.log.model.ConnectionEntry;
import se.obtadex.log.model.RSSIEntry;
import se.obtadex.log.model.TemperatureEntry;
import se.obtadex.log.model.WaterValveEntry;
import se.obtadex.log.model.WaterValveStatus;

public class SystemStateModel implements Parcelable {

    private final ActivationEntry activation;
    private final List<AlarmEntry> alarmEntries;
    private final RSSIEntry rssi;
    private final WaterValveEntry waterValve;
    private final List<TemperatureEntry> temperatureEntries;
    private final ConnectionEntry connectionState;
    /**
     * Null until setSystemStatus is called; SystemStateDeserializer never sets it.
     */
    private SystemStatus systemStatus;

    /**
     * Parameter order is activation, alarms, temperatures, rssi, water valve, connection. This
     * differs from the field declaration order, so callers must match the parameters by position.
     */
    public SystemStateModel(ActivationEntry activation, List<AlarmEntry> alarmEntries,
                            List<TemperatureEntry> temperatureEntries,
                            RSSIEntry rssi, WaterValveEntry waterValve,
                            ConnectionEntry connectionState) {
        this.activation = activation;
        this.alarmEntries = alarmEntries;
        this.rssi = rssi;
        this.temperatureEntries = temperatureEntries;
        this.waterValve = waterValve;
        this.connectionState = connectionState;
    }

    public ActivationEntry getActivation() {
        return activation;
    }

    public List<AlarmEntry> getAlarmEntries() {
        return alarmEntries;
    }

    public List<TemperatureEntry> getTemperatureEntries() {
        // A null list yields a new empty list on each call, so anything added to it is not kept in
        // the model.
        return temperatureEntries != null ? temperatureEntries : new ArrayList<TemperatureEntry>();
    }

    public RSSIEntry getRssi() {
        return rssi;
    }

    public ConnectionEntry getConnectionState() {
        return connectionState;
    }

    public SystemStatus getSystemStatus() {
        return systemStatus != null ? systemStatus : SystemStatus.UNKNOWN;
    }

    public void setSystemStatus(SystemStatus systemStatus) {
        this.systemStatus = systemStatus;
    }

    public WaterValveStatus getWaterValveStatus() {
        // Exposes only the valve entry's state, and null when no valve entry was supplied.
        return waterValve != null ? waterValve.getState() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is activation, alarms, temperatures, rssi, connection, water valve, status.
        // Here connection comes before water valve, unlike in the constructor parameters.
        dest.writeParcelable(this.activation, flags);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so a null alarm or temperature list survives the round trip.
        dest.writeTypedList(this.alarmEntries);
        dest.writeTypedList(this.temperatureEntries);
        dest.writeParcelable(this.rssi, flags);
        dest.writeParcelable(this.connectionState, flags);
        dest.writeParcelable(this.waterValve, flags);
        // Example: a null systemStatus is written as -1, read back as null, and then reported as
        // UNKNOWN by getSystemStatus.
        dest.writeInt(this.systemStatus == null ? -1 : this.systemStatus.ordinal());
    }

    /**
     * Must read in exactly the write order; each nested entry is loaded with its own class's
     * loader.
     */
    protected SystemStateModel(Parcel in) {
        this.activation = in.readParcelable(ActivationEntry.class.getClassLoader());
        this.alarmEntries = in.createTypedArrayList(AlarmEntry.CREATOR);
        this.temperatureEntries = in.createTypedArrayList(TemperatureEntry.CREATOR);
        this.rssi = in.readParcelable(RSSIEntry.class.getClassLoader());
        this.connectionState = in.readParcelable(ConnectionEntry.class.getClassLoader());
        this.waterValve = in.readParcelable(WaterValveEntry.class.getClassLoader());
        int tmpSystemStatus = in.readInt();
        this.systemStatus = tmpSystemStatus == -1 ? null : SystemStatus.values()[tmpSystemStatus];
    }

    public static final Parcelable.Creator<SystemStateModel> CREATOR = new Parcelable.Creator<SystemStateModel>() {
        @Override
        public SystemStateModel createFromParcel(Parcel source) {
            return new SystemStateModel(source);
        }

        @Override
        public SystemStateModel[] newArray(int size) {
            return new SystemStateModel[size];
        }
    };
}
