/*
 * Formats chart axis values as dates, reading each value as epoch milliseconds added to an
 * optional base offset.
 */
package se.obtadex.screens.devices.details.graph.components

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val hoursFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
val format = SimpleDateFormat("dd MMM yy - HH:mm", Locale.getDefault())

class AxisDateFormatter(private val normalization: Long?) : IAxisValueFormatter {
    // A base of 1000 and a value of 500 give the time 1500 ms after the epoch. A null base uses
    // the value alone.
    override fun getFormattedValue(value: Float, axis: AxisBase?) =
        format.format(Date(normalization?.plus(value.toLong())?:value.toLong()))
}
