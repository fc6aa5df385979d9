package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * A partial model of an alarm system.
 */
public class SystemPartialModel implements Parcelable {
    @Expose
    protected String clientId;
    @Expose
    protected String systemId;
    @Expose
    protected String systemKey;
    @Expose
    protected String name;

    public SystemPartialModel(String clientId, String systemId, String systemKey, String name) {
        this.clientId = clientId;
        this.systemId = systemId;
        this.systemKey = systemKey;
        this.name = name;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSystemId() {
        return systemId;
    }

    /**
     * Requires a systemId of at least 9 characters, or substring throws. For example, "123456789"
     * gives "XXX789".
     */
    public String getMaskedSystemId() {
        // "XXX" followed by the system ID's characters at positions 6 to 8
        return ("XXXXXXXXX" + systemId.substring(6, 9)).substring(6);
    }

    /**
     * Get name of system or system ID if name is empty.
     */
    public String getName() {
        // Also falls back on a null name, not just an empty one.
        return name == null || name.isEmpty() ? systemId : name;
    }

    public String getSystemKey() {
        return systemKey;
    }

    /**
     * Gets partial model of this system containing only the partial fields
     * (client id, id, key, and name).
     */
    public SystemPartialModel toPartial() {
        // Copies the raw name field, so a null or empty name stays that way instead of becoming
        // the system ID as getName() would return.
        return new SystemPartialModel(clientId, systemId, systemKey, name);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses append their fields after these four strings. The order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(systemId);
        dest.writeString(systemKey);
        dest.writeString(name);
    }

    protected SystemPartialModel(Parcel in) {
        this.clientId = in.readString();
        this.systemId = in.readString();
        this.systemKey = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<SystemPartialModel> CREATOR = new Parcelable.Creator<SystemPartialModel>() {
        public SystemPartialModel createFromParcel(Parcel source) {
            return new SystemPartialModel(source);
        }

        public SystemPartialModel[] newArray(int size) {
            return new SystemPartialModel[size];
        }
    };
}
