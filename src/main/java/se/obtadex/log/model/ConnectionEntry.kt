/*
 * Command log entry carrying a connection state string, parceled as that string followed by the
 * LogEntry fields.
 */
package se.obtadex.log.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its generated equals and hashCode compare only connectionState, in place of
 * LogEntry's hash-based equality.
 */
@Suppress("PropertyName")
data class ConnectionEntry(@SerializedName("connection_state") val connectionState: String): CommandEntry(), Parcelable {
    /**
     * A null string in the parcel becomes an empty state.
     */
    protected constructor(parcel: Parcel) : this(parcel.readString() ?: "") {
        readFromParcel(parcel)
    }

    /**
     * Exact, case-sensitive match, so any other value, including empty, counts as not connected.
     */
    fun isConnected(): Boolean = connectionState == "connected"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The own field goes first: the parcel constructor reads it before the LogEntry fields.
        parcel.writeString(connectionState)
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<ConnectionEntry> {
        override fun createFromParcel(parcel: Parcel): ConnectionEntry = ConnectionEntry(parcel)

        override fun newArray(size: Int): Array<ConnectionEntry?> = arrayOfNulls(size)
    }
}
