/*
 * Command log entry holding a water valve response string, parceled before the LogEntry fields.
 * getState maps the string to WaterValveStatus, and getStateIcon asks ResourceHelper for the icon
 * of that status, so an unknown string throws from both.
 */
package se.obtadex.log.model

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import se.obtadex.core.ResourceHelper

/**
 * As a data class, its equals and hashCode compare only responseStatus, not LogEntry's hash.
 */
@Suppress("PropertyName")
data class WaterValveEntry(
        @SerializedName("watervalve") val responseStatus: String
): CommandEntry(), Parcelable {
    constructor(parcel: Parcel): this(parcel.readString() ?: "") {
        readFromParcel(parcel)
    }

    fun getState(): WaterValveStatus {
        // Matching is exact and case-sensitive, so "Open", or an empty string from a null parcel
        // value, throws IllegalArgumentException.
        return when (responseStatus) {
            "closed" -> WaterValveStatus.CLOSED
            "fail" -> WaterValveStatus.FAIL
            "open" -> WaterValveStatus.OPEN
            else -> throw IllegalArgumentException("Unhandled Water valve status: " + responseStatus)
        }
    }

    /**
     * Returns the raw response string unchanged, and context is not used.
     */
    fun getStateText(context: Context): String {
        return responseStatus
    }

    fun getStateIcon(context: Context): Drawable {
        return ResourceHelper.getWaterValveIcon(context, getState())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The own field goes first: the parcel constructor reads it before the LogEntry fields.
        parcel.writeString(responseStatus)
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<WaterValveEntry> {
        override fun createFromParcel(parcel: Parcel): WaterValveEntry = WaterValveEntry(parcel)

        override fun newArray(size: Int): Array<WaterValveEntry?> = arrayOfNulls(size)
    }
}
