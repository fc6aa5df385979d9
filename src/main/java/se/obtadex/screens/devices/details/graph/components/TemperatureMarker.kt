/*
 * Shows a popup above a highlighted chart point with its temperature and date. The stored x value
 * is offset by a fixed base, and that base is added back before the x value is formatted as a
 * time.
 */
package se.obtadex.screens.devices.details.graph.components

import air.se.detectlarm.AlertAlarm.R

import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class TemperatureMarker @JvmOverloads constructor(
        context: Context, private val normalization: Long = 0
) : MarkerView(context, R.layout.marker_temperature) {
    private val decimalFormat = DecimalFormat("#.##'°'C")
    private val dateFormat = SimpleDateFormat("dd MMM yy - HH:mm", Locale.getDefault())

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val text = if (e != null)
            // A y of 21.5 reads "21.5°C", with at most two decimals. The x value plus
            // normalization is treated as epoch milliseconds.
            decimalFormat.format(e.y) + "\n" + dateFormat.format(e.x.toLong() + normalization)
        else context.getString(R.string.unknown)
        findViewById<TextView>(R.id.markerText).text = text
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Moves the marker left by half its width and up by its full height so it sits centred
        // above the touched point.
        return MPPointF(-this.width.toFloat() / 2, -this.height.toFloat())
    }
}
