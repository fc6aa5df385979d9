/*
 * Base for command log entries that adds no fields of its own, so its parcel form is exactly the
 * LogEntry fields, written by the superclass and read back through readFromParcel.
 */
package se.obtadex.log.model

import android.os.Parcel
import android.os.Parcelable

@Suppress("PropertyName")
open class CommandEntry(): LogEntry(), Parcelable {
    /**
     * Rebuilds through the no-argument constructor, then reads the LogEntry fields.
     */
    constructor(parcel: Parcel): this() {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the class gets a static CREATOR field, which Android's Parcelable machinery
     * looks up to rebuild instances.
     */
    companion object CREATOR: Parcelable.Creator<CommandEntry> {
        override fun createFromParcel(parcel: Parcel): CommandEntry = CommandEntry(parcel)

        override fun newArray(size: Int): Array<CommandEntry?> = arrayOfNulls(size)
    }
}
