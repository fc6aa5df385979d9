/*
 * Formats a Date as a short log timestamp, chosen by how far it lies from now in either direction.
 * More than a day away gives an absolute day, month and time string. Under a minute gives the
 * localized "just now" text plus HH:mm. Anything between uses the platform's relative date-time
 * text, with Swedish unit words shortened and the word "för" removed.
 */
package se.obtadex.core

import air.se.detectlarm.AlertAlarm.R

import android.content.Context
import android.text.format.DateUtils

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Named

import kotlin.math.abs

@AutoFactory
class DateFormatter(
    @param:Provided @param:Named("applicationContext") private val mContext: Context,
    private val locale: Locale = Locale.getDefault()
) {

    /**
     * A Swedish locale puts the day before the month; any other language puts the month first.
     */
    private var logSDF: SimpleDateFormat? = if (locale.language == "sv") {
        SimpleDateFormat("d MMM HH:mm")
    } else {
        SimpleDateFormat("MMM d HH:mm")
    }

    private val shortTimeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm")

    fun formatLogDate(date: Date): String {
        val time = date.time
        // abs makes future dates count by distance too, so a time ten seconds ahead still reads as
        // just now.
        val diff = abs(System.currentTimeMillis() - time)
        return if (diff > DateUtils.DAY_IN_MILLIS) {
            logSDF!!.format(date)
        } else {
            if (diff < DateUtils.MINUTE_IN_MILLIS) {
                mContext.getString(R.string.time_just_now) + ", " + shortTimeFormat.format(date)
            } else {
                val dateText = DateUtils.getRelativeDateTimeString(
                    mContext,
                    time,
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.DAY_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_ALL
                ).toString()
                // shorten the Swedish relative time units
                dateText
                    .replace("timme", "tim")
                    .replace("timmar", "tim")
                    .replace("minuter", "min")
                    .replace("sekunder", "sek")
                    .replace("F\u00f6r", "")
                    .replace("f\u00f6r", "")
                    .trim { it <= ' ' }
            }
        }
    }
}
