/*
 * Base for every parsed log entry. It holds the shared fields that Gson maps from the JSON keys,
 * and defines equality by hash alone. It writes and reads those fields in a fixed order for
 * Parcelable. Subclasses write their own fields first and then call writeToParcel here. Their
 * parcel constructors read their own fields and then call readFromParcel, so both orders must
 * match.
 */
package se.obtadex.log.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.Date

@Suppress("PropertyName")
abstract class LogEntry(@SerializedName("id") var id: Int = 0,
                        @SerializedName("log_id") var logId: Int? = null,
                        @SerializedName("hash") var hash: String = "",
                        @SerializedName("log_date") var logDate: Date? = null,
                        @SerializedName("log_type") var logType: String = "",
                        @SerializedName("message_id")var messageId: Int? = null,
                        @SerializedName("data") var data: String = ""
): Parcelable {
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }

    /**
     * Entries with equal hashes are equal whatever their ids or subclass, and two entries left at
     * the default empty hash also compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LogEntry) {
            return false
        }
        return other.hash == this.hash
    }

    override fun hashCode(): Int {
        return hash.hashCode()
    }

    /**
     * Reads the fields writeToParcel writes. Subclasses whose primary constructor cannot hand the
     * parcel on to LogEntry's parcel constructor call it themselves.
     */
    protected fun readFromParcel(parcel: Parcel) {
        id = parcel.readInt()
        // writeValue and readValue keep a null apart from a number, so a missing logId survives
        // the round trip, and as? Int turns any other type into null.
        logId = parcel.readValue(Int::class.java.classLoader) as? Int
        hash = parcel.readString() ?: ""
        // -1 marks a missing log date
        logDate = parcel.readLong().let { logTime: Long -> if (logTime == -1L) null else Date(logTime) }
        logType = parcel.readString() ?: ""
        messageId = parcel.readValue(Int::class.java.classLoader) as? Int
        data = parcel.readString() ?: ""
    }

    /**
     * The order here must match readFromParcel field by field, because changing one without the
     * other shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeValue(logId)
        parcel.writeString(hash)
        parcel.writeLong(logDate?.time ?: -1)
        parcel.writeString(logType)
        parcel.writeValue(messageId)
        parcel.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }
}
