package se.obtadex.log.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
"device_type": "detector", // or “control device” or “actuator” or “unknown device” or “nothing received”
"function_test": "battery ok" // or “battery low” or “n/a”
 */
@Suppress("PropertyName")
class FunctionTestEntry(@SerializedName("radio_code") val radioCode: Int,
                   @SerializedName("device_type") val deviceType: DeviceType,
                   @SerializedName("function_test") val deviceStatus: DeviceStatus) : CommandEntry(), Parcelable {
    /**
     * Enums travel as their constant names. valueOf throws IllegalArgumentException when the
     * string read, or the empty fallback for null, names no constant.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            DeviceType.valueOf(parcel.readString() ?: ""),
            DeviceStatus.valueOf(parcel.readString() ?: "")) {
        readFromParcel(parcel)
    }

    /**
     * Writes radioCode, then the two enum names, then the LogEntry fields, in the same order the
     * parcel constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(radioCode)
        parcel.writeString(deviceType.name)
        parcel.writeString(deviceStatus.name)
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Gson maps the JSON strings in SerializedName to these constants. Renaming a constant changes
     * the parcel form, not the JSON.
     */
    enum class DeviceType {
        @SerializedName("detector") DETECTOR,
        @SerializedName("control device") CONTROL_DEVICE,
        @SerializedName("actuator") ACTUATOR,
        @SerializedName("unknown device") UNKNOWN_DEVICE,
        @SerializedName("nothing received") NOTHING_RECEIVED
    }

    /**
     * JSON values "battery ok", "battery low" and "n/a" map here. Any other value has no matching
     * constant.
     */
    enum class DeviceStatus {
        @SerializedName("battery ok") BATTERY_OK,
        @SerializedName("battery low") BATTERY_LOW,
        @SerializedName("n/a") NOT_APPLICABLE
    }

    companion object CREATOR: Parcelable.Creator<FunctionTestEntry> {
        override fun createFromParcel(parcel: Parcel): FunctionTestEntry = FunctionTestEntry(parcel)

        override fun newArray(size: Int): Array<FunctionTestEntry?> = arrayOfNulls(size)
    }
}
