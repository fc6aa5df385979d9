/*
 * Command log entry holding the result of an on/off command as a string, parceled as that string
 * followed by the LogEntry fields. It is not a data class, so equality stays LogEntry's hash
 * comparison.
 */
package se.obtadex.log.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 "on_off":"ok"
 */
@Suppress("PropertyName")
class OnOffEntry(@SerializedName("on_off") val onoff: String): CommandEntry(), Parcelable {
    constructor(parcel: Parcel): this(parcel.readString() ?: "") {
        readFromParcel(parcel)
    }

    /**
     * Only the exact string "ok" counts as success, and an empty string from a null parcel value
     * does not.
     */
    fun isSuccessful(): Boolean = onoff == "ok"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The own field goes first: the parcel constructor reads it before the LogEntry fields.
        parcel.writeString(onoff)
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<OnOffEntry> {
        override fun createFromParcel(parcel: Parcel): OnOffEntry = OnOffEntry(parcel)

        override fun newArray(size: Int): Array<OnOffEntry?> = arrayOfNulls(size)
    }
}
