/*
 * Command log entry holding a test alarm result string, parceled as that string followed by the
 * LogEntry fields.
 */
package se.obtadex.log.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 "testalarm":"ok"
 */
@Suppress("PropertyName")
data class TestAlarmEntry(@SerializedName("testalarm") val testalarm: String): CommandEntry(), Parcelable {
    constructor(parcel: Parcel): this(parcel.readString() ?: "") {
        readFromParcel(parcel)
    }

    /**
     * Exact match on "ok", so "OK" or an empty value counts as failure.
     */
    fun isSuccessful(): Boolean = testalarm == "ok"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The own field goes first: the parcel constructor reads it before the LogEntry fields.
        parcel.writeString(testalarm)
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<TestAlarmEntry> {
        override fun createFromParcel(parcel: Parcel): TestAlarmEntry = TestAlarmEntry(parcel)

        override fun newArray(size: Int): Array<TestAlarmEntry?> = arrayOfNulls(size)
    }
}
