/*
 * Holds one user's fields and can be passed between Android components as a Parcel. The write and
 * read orders must match field for field.
 */
package se.obtadex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user of an alarm system, as the users API sends it (system_user_id, is_master, auth_key).
 */
public class UserModel implements Parcelable {
    public String id;
    public String name;
    public int systemUserId;
    public boolean isMaster;
    public String authKey;

    public UserModel() {
    }

    /**
     * Reads fields in exactly the order that writeToParcel writes them. Any change to one order
     * must be made to the other.
     */
    protected UserModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        systemUserId = in.readInt();
        // Parcel has no boolean write here, so the flag travels as a byte: 1 for true and 0 for
        // false. Any nonzero byte reads back as true.
        isMaster = in.readByte() != 0;
        authKey = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(systemUserId);
        dest.writeByte((byte) (isMaster ? 1 : 0));
        dest.writeString(authKey);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Android uses this creator to rebuild UserModel objects and arrays from a Parcel.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
