/*
 * Draws a device's last three days of temperature readings as a line chart. onCreate reads the
 * radio code from the intent, and initGraph takes that device's log entries from LogManager, keeps
 * only temperature readings from the last three days, and shifts every timestamp back by the first
 * reading's time. It then styles the chart, draws the alarm limit lines from settings and loads
 * the data. The same shift is handed to the axis formatter, the marker and the description so they
 * can add it back and show real dates. The activity is on the Otto bus from onCreate until
 * onDestroy, so a lock event can close it.
 */
package se.obtadex.screens.devices.details.graph

import air.se.detectlarm.AlertAlarm.R
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import se.obtadex.core.events.LockApplicationEvent
import se.obtadex.core.managers.SettingsPreferences
import se.obtadex.core.managers.SystemManager
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen
import se.obtadex.log.LogManager
import se.obtadex.log.model.TemperatureEntry
import se.obtadex.screens.devices.details.graph.components.AxisDateFormatter
import se.obtadex.screens.devices.details.graph.components.TemperatureMarker

/**
 * Intent extra key for the device's radio code; when the extra is missing, the code falls back to
 * -1.
 */
const val RADIO_CODE = "radio_code"

@AndroidEntryPoint
class TemperatureGraphActivity : Hilt_TemperatureGraphActivity() {

    /** Res Fields */
    @Inject
    lateinit var bus: Bus

    @Inject
    lateinit var logManager: LogManager

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    @Inject
    lateinit var systemManager: SystemManager

    /** Data Fields */
    private val TAG = "TemperatureGraphActivity"
    /**
     * -1 means no device was given; initGraph then styles the chart but never loads data, so the
     * chart's no-data text shows.
     */
    private var radioCode: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        radioCode = intent.getIntExtra(RADIO_CODE, -1)
        setContentView(R.layout.activity_temperature_graph)
        initToolbar()

        setToolbarBackground(R.drawable.gradient_blue)
        setToolbarTitle(getString(R.string.temperature_history))

        initGraph(findViewById(R.id.temperature_graph), radioCode)

        // Registered only after the graph is built, and unregistered in onDestroy, so the bus
        // never keeps a reference to a destroyed activity.
        bus.register(this)
    }

    override fun onResume() {
        super.onResume()

        EventHelper.logCurrentScreen(analytics, this, Screen.TEMPERATURE_GRAPH)
    }

    override fun onDestroy() {
        super.onDestroy()

        bus.unregister(this)
    }

    /**
     * The order of steps matters: the readings must be filtered and shifted before styling,
     * because styleChart and the marker need the same shift value that the entries were built
     * with.
     */
    private fun initGraph(graph: LineChart, radioCode: Int) {
        val graphTemps = getDays(getTemperatureData(radioCode), 3)
        // This is the earliest reading's time (getTemperatureData sorts by date), or 0 when there
        // are no readings. Subtracting it keeps x values small, so the Float x values in
        // getEntriesFromValues lose little precision.
        val normalizeX = getNormalization(graphTemps)
        // The stored offset is already added when the log is read (SystemDbHelper), so none here.
        val normalizedTemps = normalizeData(graphTemps, normalizeX, null)

        styleChart(graph, normalizedTemps, normalizeX)
        addLimitLines(graph, getTemperatureLimits())

        if (radioCode != -1) {
            updateGraphData(graph, normalizedTemps)
        }
    }

    /**
     * Subtracts the shift from each timestamp and adds an optional temperature offset; a null for
     * either leaves that part unchanged. For example, readings at 1000 ms and 4000 ms with
     * normalization 1000 become 0 and 3000.
     */
    private fun normalizeData(
        data: List<Pair<Date, Float>>,
        normalization: Long?,
        tempOffset: Float?
    ): List<Pair<Date, Float>> {
        return data.map { Pair(Date(it.first.time - (normalization ?: 0L)), it.second + (tempOffset ?: 0f)) }
    }

    private fun addLimitLines(
        graph: LineChart,
        temperatureLimits: Pair<Float?, Float?>
    ) {
        // Lines are drawn only when both limits are known; one limit alone adds nothing.
        if (temperatureLimits.second == null || temperatureLimits.first == null) return

        // The quotes make the degree sign literal text, and #.## drops trailing zeros, so 21.5
        // formats as "Max 21.5°C".
        val maxFormat = DecimalFormat("Max #.##'\u00B0'C")
        val minFormat = DecimalFormat("Min #.##'\u00B0'C")
        val axisColor = ContextCompat.getColor(this, R.color.temperature_graph_axis)

        val alertMaxTemp = temperatureLimits.second!!
        val maxTemp = LimitLine(alertMaxTemp, maxFormat.format(alertMaxTemp)).apply {
            textColor = axisColor
            enableDashedLine(10f, 10f, 0f)
            labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
            textSize = 10f
            lineColor = ContextCompat.getColor(this@TemperatureGraphActivity, android.R.color.holo_red_dark)
        }
        val alertMinTemp = temperatureLimits.first!!
        val minTemp = LimitLine(alertMinTemp, minFormat.format(alertMinTemp)).apply {
            textColor = axisColor
            enableDashedLine(10f, 10f, 0f)
            labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
            textSize = 10f
            lineColor = ContextCompat.getColor(this@TemperatureGraphActivity, android.R.color.holo_blue_dark)
        }

        // Both lines go on the left axis, which is the only axis that shows labels.
        graph.axisLeft.addLimitLine(maxTemp)
        graph.axisLeft.addLimitLine(minTemp)
    }

    private fun styleChart(graph: LineChart, graphTemps: List<Pair<Date, Float>>?, normalizeX: Long) {
        val axisColor = ContextCompat.getColor(this, R.color.temperature_graph_axis)

        graph.apply {
            isScaleXEnabled = true
            isScaleYEnabled = false
            isDragEnabled = true
            setPinchZoom(true)
            animateX(500)
            animateY(500)
            xAxis.apply {
                labelCount = 4
                setDrawGridLines(false)
                textColor = axisColor
                textSize = 15f
                axisLineColor = axisColor
                axisLineWidth = 2f
                // The x range is the past three days up to now, in shifted time. With no readings
                // the shift is 0, so the range is in plain epoch milliseconds.
                axisMaximum = (Date().time - normalizeX).toFloat()
                axisMinimum = (Date().time - normalizeX - TimeUnit.DAYS.toMillis(3)).toFloat()
                valueFormatter = AxisDateFormatter(normalizeX)
            }
            axisLeft.apply {
                setDrawLabels(true)
                setDrawGridLines(false)
                setDrawAxisLine(false)
                textColor = axisColor
                textSize = 15f
            }
            axisRight.apply {
                setDrawLabels(false)
                setDrawGridLines(false)
                setDrawAxisLine(false)
            }
            xAxis.position = XAxis.XAxisPosition.BOTTOM

            extraBottomOffset = 20f

            // The description shows the real dates of the first and last readings, with the shift
            // added back. An empty or null list gives an empty description.
            description.text = graphTemps?.let {
                if (it.isEmpty()) {
                    return@let ""
                } else {
                    val formatString = "EEEE, MMMM d"
                    val simpleDateFormat = SimpleDateFormat(formatString, Locale.getDefault())

                    return@let "${simpleDateFormat.format(Date(it.first().first.time + normalizeX))} - ${simpleDateFormat.format(Date(it.last().first.time + normalizeX))}"
                }
            } ?: ""
            description.textSize = 15f
            description.textColor = axisColor
            // The marker gets the shift so it can turn a touched x value back into a real time.
            marker = TemperatureMarker(context, normalizeX)
            setNoDataText(getString(R.string.temperature_history_no_data))
            setNoDataTextColor(axisColor)
        }
    }

    /**
     * Empty input clears the chart, so the no-data text appears instead of an old line. The legend
     * is hidden in both cases, and invalidate redraws the chart.
     */
    private fun updateGraphData(
        graph: LineChart,
        graphTemps: List<Pair<Date, Float>>
    ) {
        if (graphTemps.isNotEmpty()) {
            setGraphData(graph, graphTemps)
            setMinMaxY(graph, graphTemps, getTemperatureLimits())
        } else {
            graph.clear()
        }
        graph.legend.isEnabled = false
        graph.invalidate()
    }

    /**
     * Reads the min and max alarm temperatures stored for the current system. The pair is ordered
     * (min, max), and either part is null when that setting is absent.
     */
    private fun getTemperatureLimits(): Pair<Float?, Float?> {
        systemManager.currentSystem?.systemKey?.let { key ->
            val minTemp = settingsPreferences.getSettingsValue(key, "pref_temp_min")?.toFloat()
            val maxTemp = settingsPreferences.getSettingsValue(key, "pref_temp_max")?.toFloat()
            return Pair(minTemp, maxTemp)
        }

        // Without a current system there are no stored limits
        return Pair(null, null)
    }

    private fun getNormalization(data: List<Pair<Date, Float>>): Long {
        return if (data.isEmpty()) {
            0
        } else {
            data.first().first.time
        }
    }

    /**
     * Reuses the existing LineDataSet if the chart already has data, otherwise creates a new one.
     */
    private fun setGraphData(graph: LineChart, values: List<Pair<Date, Float>>) {
        // Reusing the first data set keeps the chart's existing LineData. If the first set is not
        // a LineDataSet, the safe cast yields null and no new values are set.
        if (graph.data != null &&
            graph.data.dataSetCount > 0
        ) {
            val set = graph.data.getDataSetByIndex(0) as? LineDataSet
            set?.values = getEntriesFromValues(values)
            styleSet(set)
        } else {
            val set = LineDataSet(emptyList(), getString(R.string.temperature_history))
            set.values = getEntriesFromValues(values)
            styleSet(set)
            graph.setData(LineData(set))
        }
        // The first call recomputes the data's min and max values; the second makes the chart
        // recompute its axes from them.
        graph.data.notifyDataChanged()
        graph.notifyDataSetChanged()
    }

    /**
     * The y range covers both the readings and any known limits, padded by 20% of the span on each
     * side. For limits 5 and 25 and readings from 3 to 20, the range is 3 to 25, the padding is
     * 4.4, and the axis runs from -1.4 to 29.4. A missing limit falls back to Float.MAX_VALUE
     * sentinels, which the readings then replace.
     */
    private fun setMinMaxY(
        graph: LineChart,
        values: List<Pair<Date, Float>>,
        temperatureLimits: Pair<Float?, Float?>
    ) {
        val result = if (values.isEmpty()) {
            if (temperatureLimits.first != null && temperatureLimits.second != null) {
                return setMinMaxY(graph, temperatureLimits.first!!, temperatureLimits.second!!)
            }
            // If we don't have limts to base the chart limiters on we go no further
            return
        } else {
            Pair(
                min(temperatureLimits.first ?: Float.MAX_VALUE, values.minByOrNull { it.second }?.second ?: Float.MAX_VALUE),
                max(temperatureLimits.second ?: -Float.MAX_VALUE, values.maxByOrNull { it.second }?.second ?: -Float.MAX_VALUE)
            )
        }

        // Scale the graph to show an additional 20% of the range above and below the limits
        val offset = (result.second - result.first) * 0.2f
        setMinMaxY(graph, result.first - offset, result.second + offset)
    }

    /**
     * Sets both axes to the same range so the hidden right axis stays aligned with the labelled
     * left one.
     */
    private fun setMinMaxY(
        graph: LineChart,
        min: Float,
        max: Float
    ) {
        graph.axisRight.axisMinimum = min
        graph.axisRight.axisMaximum = max
        graph.axisLeft.axisMinimum = min
        graph.axisLeft.axisMaximum = max
    }

    /**
     * Applies the line and circle colours and sizes and turns off value labels and highlight
     * lines; a null set is left untouched.
     */
    private fun styleSet(set: LineDataSet?) {
        val color = ContextCompat.getColor(this, R.color.colorAccentLight)
        val circleColor = ContextCompat.getColor(this, R.color.colorAccent)

        set?.apply {
            this.color = color
            lineWidth = 3.5f
            setCircleColors(listOf(circleColor))
            circleRadius = 2.5f
            setCircleColorHole(circleColor)
            setDrawValues(false)
            setDrawCircles(true)
            setDrawHighlightIndicators(false)
        }
    }

    /**
     * Each reading becomes an Entry with the shifted time (converted to Float) as x and the
     * degrees as y.
     */
    private fun getEntriesFromValues(values: List<Pair<Date, Float>>): List<Entry> {
        return values.map {
            Entry(
                it.first.time.toFloat(),
                it.second
            )
        }
    }

    /**
     * No menu items are added; the method only swaps in the back icon, and returning true lets the
     * toolbar show it.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's home button closes the screen, running any shared-element return
                // transition first.
                supportFinishAfterTransition()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Keeps readings strictly later than now minus daysFromNow days, in their input order. With 3,
     * anything older than 72 hours is dropped.
     */
    private fun getDays(data: List<Pair<Date, Float>>, daysFromNow: Long): List<Pair<Date, Float>> {
        if (data.isEmpty()) {
            return emptyList()
        } else {
            val timeLimit = Date(Date().time - TimeUnit.DAYS.toMillis(daysFromNow))
            return data.filter {
                it.first.after(timeLimit)
            }
        }
    }

    /**
     * Entries are sorted by date before the filter, so the first element is the earliest reading,
     * which getNormalization and the description rely on. A missing date becomes the epoch, so
     * getDays then drops that reading.
     */
    private fun getTemperatureData(radioCode: Int): List<Pair<Date, Float>> {
        val logEntries = logManager.getRecentDeviceLogEntries(radioCode)

        return logEntries
                ?.sortedBy { it.logDate }
                ?.filterIsInstance(TemperatureEntry::class.java)
                ?.map { Pair(it.logDate ?: Date(0), it.degreesCelsius) }
            ?: emptyList()
    }

    /** Event Handling */

    @Subscribe
    fun onLockApplicationEvent(event: LockApplicationEvent) {
        // Closes the screen when the app is locked, so temperature history is not left visible.
        finish()
    }
}
