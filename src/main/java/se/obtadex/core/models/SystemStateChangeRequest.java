/*
 * Carries a request to move one system, named by a client id and a system id, to a target
 * SystemStatus, with an optional SystemStateChangePhase, and lets it pass through an Android
 * Parcel. The public constructor leaves phase null until setPhase is called. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. Enums travel as ints, with -1
 * standing for null.
 */
package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import se.obtadex.core.SystemStateChangePhase;
import se.obtadex.core.SystemStatus;

public class SystemStateChangeRequest implements Parcelable {

    private String clientId;
    private String systemId;
    private SystemStatus status;
    private SystemStateChangePhase phase;


    public SystemStateChangeRequest(String clientId, String systemId, SystemStatus status) {
        this.clientId = clientId;
        this.systemId = systemId;
        this.status = status;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSystemId() {
        return systemId;
    }

    public SystemStatus getStatus() {
        return status;
    }

    public SystemStateChangePhase getPhase() {
        return phase;
    }

    public void setPhase(SystemStateChangePhase phase) {
        this.phase = phase;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clientId);
        dest.writeString(this.systemId);
        // Each enum is sent as its position in the constant list, and the reader indexes values()
        // with it. Both sides must therefore see the same constant order. Example: a status with
        // no phase set writes the status's ordinal and then -1, and the phase reads back as null.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.phase == null ? -1 : this.phase.ordinal());
    }

    /**
     * Reads in exactly the write order: two strings, then the status int, then the phase int.
     * Swapping any read would shift every later field.
     */
    protected SystemStateChangeRequest(Parcel in) {
        this.clientId = in.readString();
        this.systemId = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : SystemStatus.values()[tmpStatus];
        int tmpPhase = in.readInt();
        this.phase = tmpPhase == -1 ? null : SystemStateChangePhase.values()[tmpPhase];
    }

    /**
     * Used by Android to rebuild requests from a Parcel; newArray only allocates empty slots.
     */
    public static final Parcelable.Creator<SystemStateChangeRequest> CREATOR = new Parcelable.Creator<SystemStateChangeRequest>() {
        @Override
        public SystemStateChangeRequest createFromParcel(Parcel source) {
            return new SystemStateChangeRequest(source);
        }

        @Override
        public SystemStateChangeRequest[] newArray(int size) {
            return new SystemStateChangeRequest[size];
        }
    };
}
