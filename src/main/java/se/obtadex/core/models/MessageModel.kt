/*
 * Holds one message with its priority, read, deleted and sync flags, and makes it Parcelable,
 * sortable and printable with short and long time strings. The creation time string is parsed once
 * into epoch millis at construction, and compareTo sorts by that value; the two time helpers parse
 * the string again in the default zone. Equality, hashing and ordering agree, so two messages are
 * equal exactly when their ids match. The Parcel constructor and writeToParcel must handle the
 * same eight values in the same order.
 */
package se.obtadex.core.models

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import se.obtadex.screens.messages.model.MessagesModelInterface

class MessageModel(override var id: String, override var title: String, var body: String, val createdAt: String,
                   var priority: Boolean = false, var is_read: Boolean = false, var is_deleted: Boolean = false,
                   var isSynced: Boolean = false) : Parcelable,
    MessagesModelInterface, Comparable<MessageModel> {
    /**
     * Parsed once with Joda's ISO parser, so the sort uses real instants rather than the raw
     * string.
     */
    val createdAtDateTime: Long = DateTime.parse(createdAt).millis

    /**
     * Reads in writeToParcel's order; a null string becomes "" and any nonzero int becomes true.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt() != 0, parcel.readInt() != 0,
        parcel.readInt() != 0, parcel.readInt() != 0)

    /**
     * Orders by priority (false before true), then creation time, then title, then body, then id;
     * equal ids always compare as 0.
     */
    override fun compareTo(other: MessageModel): Int {
        if (id == other.id) {
            return 0
        }

        // Priority false sorts before true; with equal priority and time, titles "A" and "B" give
        // a negative result, so "A" comes first.
        if (priority.compareTo(other.priority) == 0) {
            if (createdAtDateTime == other.createdAtDateTime) {
                if (title == other.title) {
                    if (body == other.body) {
                        return id.compareTo(other.id)
                    }
                    return body.compareTo(other.body)
                }
                return title.compareTo(other.title)
            }
            return createdAtDateTime.compareTo(other.createdAtDateTime)
        }
        return priority.compareTo(other.priority)
    }

    override fun equals(other: Any?): Boolean {
        // compareTo reaches 0 only when the ids match, so this means same id.
        return other is MessageModel && this.compareTo(other) == 0
    }

    override fun toString(): String {
        return "[$id]: ($title [p: $priority, r: $is_read, d: $is_deleted] $body)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(createdAt)
        // Booleans travel as 1 or 0 ints.
        parcel.writeInt(if (priority) 1 else 0)
        parcel.writeInt(if (is_read) 1 else 0)
        parcel.writeInt(if (is_deleted) 1 else 0)
        parcel.writeInt(if (isSynced) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun shortTime(): String {
        if (createdAt == "") {
            return ""
        }
        // Converted to the default zone so that the same-day test uses local calendar days.
        val startTime = DateTime(createdAt, DateTimeZone.getDefault())
        val now = DateTime.now()

        // The year check is needed because day-of-year alone would match the same date in another
        // year; today's messages show only hours and minutes, such as 09:05.
        return if (startTime.dayOfYear() == now.dayOfYear() && startTime.year == now.year) {
            startTime.toString("HH:mm")
        } else {
            startTime.toString("d MMM yyyy")
        }
    }

    fun longTime(): String {
        if (createdAt == "") {
            return ""
        }
        val startTime = DateTime(createdAt, DateTimeZone.getDefault())
        return startTime.toString("d MMM yyyy HH:mm")
    }

    /**
     * Hashes the id alone, as equals compares ids alone.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MessageModel> = object : Parcelable.Creator<MessageModel> {
            override fun createFromParcel(source: Parcel): MessageModel = MessageModel(source)
            override fun newArray(size: Int): Array<MessageModel?> = arrayOfNulls(size)
        }

    }

}
