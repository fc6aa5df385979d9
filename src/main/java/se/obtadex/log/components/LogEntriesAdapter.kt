/*
 * Shows a fixed list of log entries as RecyclerView rows with an icon, title, subtitle and date.
 * onBindViewHolder reads each entry's logType string, casts the entry to the matching model class
 * and hands it to one private bind method per type. Entries of any other type show their raw type
 * and data. The setters store display options that the bind methods read only while binding, so a
 * changed option reaches only rows bound afterwards; setMaxVisibleItems is the exception, because
 * it calls notifyDataSetChanged. Device and user names come from SystemManager, and active-alarm
 * state comes from SystemStateManager.
 */
package se.obtadex.log.components

import air.se.detectlarm.AlertAlarm.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import java.util.Locale
import javax.inject.Named
import kotlin.math.min
import se.obtadex.core.DateFormatter
import se.obtadex.core.managers.SystemManager
import se.obtadex.core.managers.SystemStateManager
import se.obtadex.log.model.ActivationEntry
import se.obtadex.log.model.AlarmEntry
import se.obtadex.log.model.LogEntry
import se.obtadex.log.model.RSSIEntry
import se.obtadex.log.model.TemperatureAlarmEntry
import se.obtadex.log.model.TemperatureAlarmEntry.TemperatureAlarmType
import se.obtadex.log.model.TemperatureEntry
import se.obtadex.log.model.WaterValveEntry

@AutoFactory
class LogEntriesAdapter (
    @param:Provided @param:Named("applicationContext") private val mContext: Context,
    @param:Provided private val mSystemManager: SystemManager,
    @param:Provided private val mSystemStateManager: SystemStateManager,
    @param:Provided private val dateFormatter: DateFormatter,
    private val mEntries: List<LogEntry>
) : RecyclerView.Adapter<LogEntriesAdapter.ViewHolder>()  {

    /**
     * Attached to the whole row in onBindViewHolder, not only to the support icon. Binding sets it
     * only when it is non-null, so clearing it later leaves it on rows that are already bound.
     */
    private var mOnSupportCLickListener: View.OnClickListener? = null

    /**
     * A value of zero or less means no cap. For example, 10 entries with a cap of 3 show 3 rows.
     */
    private var mMaxVisibleItems: Int = 0
    /**
     * Binding only ever makes the support icon visible. When this is false, the icon keeps the
     * visibility that the layout or an earlier bind gave it.
     */
    private var mShowSupportIcon : Boolean = false
    private var mShowSubtitle : Boolean = true
    private var mHighlightActiveAlarms : Boolean = false

    /**
     * These color names are passed to AlarmEntry.getDeviceIcon. Only alarm rows use them, and the
     * active color applies only when highlighting is on.
     */
    private var mDefaultIconColor : String = "blue"
    private var mActiveIconColor : String = "red"

    /**
     * Each view is nullable, so a row layout may lack any of them; the bind code checks each one
     * before writing to it.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView? = itemView.findViewById<ImageView>(R.id.img_icon)

        var supportIcon: ImageView? = itemView.findViewById<ImageView>(R.id.img_support_icon)

        var title: TextView? = itemView.findViewById<TextView>(R.id.txt_title)

        var subtitle: TextView? = itemView.findViewById<TextView>(R.id.txt_subtitle)

        var date: TextView? = itemView.findViewById<TextView>(R.id.txt_date)
    }

    fun setOnSupportCLickListener(listener: View.OnClickListener?) {
        mOnSupportCLickListener = listener
    }

    /**
     * getItemCount depends on this cap. Without the notify call, RecyclerView would keep laying
     * out the old row count.
     */
    fun setMaxVisibleItems(value: Int) {
        mMaxVisibleItems = value
        notifyDataSetChanged()
    }

    fun geMaxVisibleItems(): Int {
        return mMaxVisibleItems
    }

    fun showSupportIcon(value: Boolean) {
        mShowSupportIcon = value
    }

    /**
     * Indexes the full entry list, not the capped count, so it can reach entries that are not
     * shown. An index past the list size throws.
     */
    fun getItem(position: Int): LogEntry {
        return mEntries[position]
    }

    fun showSubtitle(value: Boolean) {
        mShowSubtitle = value
    }

    /**
     * Sets only the flag that onBindAlarmEntry reads. Rows that are already bound keep their icon
     * until they are bound again.
     */
    fun enableActiveAlarmsHighlighting(systemStateManager: SystemStateManager?) {
        mHighlightActiveAlarms = true
    }

    fun disableActiveAlarmsHighligthing() {
        mHighlightActiveAlarms = false
    }

    fun setDefaultIconColor(color : String) {
        mDefaultIconColor = color
    }

    fun setActiveIconColor(color : String) {
        mActiveIconColor = color
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): LogEntriesAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_log_entry,
            parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(@NonNull viewHolder: LogEntriesAdapter.ViewHolder, position: Int) {
        // Positions stay below getItemCount, so with a cap only the first entries of mEntries are
        // ever bound.
        val entry = mEntries[position]
        val logType = entry.logType
        if (mShowSupportIcon && viewHolder.supportIcon != null) viewHolder.supportIcon!!.visibility = View.VISIBLE
        // The logType string picks both the bind method and the cast. If an entry's class does not
        // match its logType, the cast throws ClassCastException.
        when (logType) {
            "alarm" -> onBindAlarmEntry(viewHolder, entry as AlarmEntry)

            "activation" -> onBindActivationEntry(viewHolder, entry as ActivationEntry)

            "waterValve" -> onBindWaterValveEntry(viewHolder, entry as WaterValveEntry)

            "temperature_alarm" -> onBindTemperatureAlarmEntry(viewHolder, entry as TemperatureAlarmEntry)

            "rssi" -> onBindRSSIEntry(viewHolder, entry as RSSIEntry)

            "temperature" -> onBindTemperatureEntry(viewHolder, entry as TemperatureEntry)

            else -> {
                if (viewHolder.title != null) viewHolder.title!!.text = entry.logType
                if (viewHolder.subtitle != null) viewHolder.subtitle!!.text = entry.data
            }
        }

        // When an entry has no logDate, the date text is set to null, which clears the date left
        // over on a reused row.
        var dateTimeString: String? = null
        val date = entry.logDate
        if (date != null) dateTimeString = dateFormatter.formatLogDate(date)
        if (viewHolder.date != null) viewHolder.date!!.text = dateTimeString
        if (mOnSupportCLickListener != null) {
            viewHolder.itemView.setOnClickListener(mOnSupportCLickListener)
        }
    }

    /**
     * When the radio code matches no device, or the device has no name, the title is the generic
     * temperature error for every alarm type and the subtitle names the radio code. Otherwise HIGH
     * and LOW format degreesCelsius into their own strings, using Locale.ROOT so the decimal
     * separator is always a dot.
     */
    private fun onBindTemperatureAlarmEntry(viewHolder: ViewHolder, entry: TemperatureAlarmEntry) {
        val device = mSystemManager.getDeviceByRadioCode(entry.radioCode)
        var titleText: String
        var detailsText = device?.name
        titleText = if (detailsText == null) {
            detailsText = mContext.getString(R.string.unrecognized_device) + " (" + entry.radioCode + ")"
            mContext.getString(R.string.log_item_temperature_error)
        } else when (entry.temperatureAlarmType) {
            TemperatureAlarmType.HIGH -> String.format(Locale.ROOT, mContext.getString(R.string.log_item_temperature_alarm_high), entry.degreesCelsius)
            TemperatureAlarmType.LOW -> String.format(Locale.ROOT, mContext.getString(R.string.log_item_temperature_alarm_low), entry.degreesCelsius)
            else -> mContext.getString(R.string.log_item_temperature_error)
        }
        if (viewHolder.title != null) viewHolder.title!!.text = titleText
        if (viewHolder.icon != null) viewHolder.icon!!.setImageDrawable(entry.getDeviceIcon(mContext))
        if (mShowSubtitle) {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.VISIBLE
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.text = detailsText
        } else {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.GONE
            // With the subtitle hidden, the date is centered vertically in the row. Nothing here
            // removes that rule, so a reused row keeps it even after the subtitle is shown again.
            val params = viewHolder.date!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            if (viewHolder.date != null) viewHolder.date!!.layoutParams = params
        }
    }

    /**
     * The title joins a label, the degrees and °C, for example the label then 21.5°C. The subtitle
     * is the device name, or else the device type name with a two-digit index, so index 3 gives
     * the type name then 03.
     */
    private fun onBindTemperatureEntry(viewHolder: ViewHolder, entry: TemperatureEntry) {
        if (viewHolder.title != null) viewHolder.title!!.text = mContext.getString(R.string.log_item_temperature) + " " + entry.degreesCelsius + "°C"
        if (viewHolder.icon != null) viewHolder.icon!!.setImageDrawable(entry.getDeviceIcon(mContext))
        var detailsText: String? = null
        val device = mSystemManager.getDeviceByRadioCode(entry.radioCode)
        if (mShowSubtitle) {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.VISIBLE
            detailsText = if (device != null) {
                if (device.name != null) {
                    device.name
                } else {
                    val deviceTypeName = device.getDeviceTypeName(mContext)
                    if (device.deviceType != "mu") { // append the index, except for "mu" devices
                        deviceTypeName.toString() + " " + String.format("%02d", device.index)
                    } else deviceTypeName
                }
            } else {
                mContext.getString(R.string.unrecognized_device) + " (" + entry.radioCode + ")"
            }

            if (viewHolder.subtitle != null) viewHolder.subtitle!!.text = detailsText
        } else {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.GONE
            val params = viewHolder.date!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            if (viewHolder.date != null) viewHolder.date!!.layoutParams = params
        }
    }

    private fun onBindRSSIEntry(viewHolder: ViewHolder, entry: RSSIEntry) {
        // The title string is found by name, so rssi 3 looks up "rssi_value_3". getIdentifier
        // returns 0 when no such string exists, and then the title reads as an unknown signal, so
        // a reused row does not keep the previous title.
        val textResourceId = mContext.resources.getIdentifier("rssi_value_" + entry.rssi, "string", mContext.packageName)
        if (viewHolder.title != null) viewHolder.title!!.setText(if (textResourceId > 0) textResourceId else R.string.rssi_value_99)
        if (viewHolder.icon != null) viewHolder.icon!!.setImageDrawable(entry.getDeviceIcon(mContext))
        var detailsText: String? = null
        // The device lookup runs even when the subtitle is hidden and its result is not used.
        val device = mSystemManager.getDeviceByRadioCode(entry.radioCode)
        if (mShowSubtitle) {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.VISIBLE
            detailsText = if (device != null) {
                if (device.name != null) {
                    device.name
                } else {
                    val deviceTypeName = device.getDeviceTypeName(mContext)
                    if (device.deviceType != "mu") { // append the index, except for "mu" devices
                        deviceTypeName.toString() + " " + String.format("%02d", device.index)
                    } else deviceTypeName
                }
            } else {
                mContext.getString(R.string.unrecognized_device) + " (" + entry.radioCode + ")"
            }

            if (viewHolder.subtitle != null) viewHolder.subtitle!!.text = detailsText
        } else {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.GONE
            val params = viewHolder.date!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            if (viewHolder.date != null) viewHolder.date!!.layoutParams = params
        }
    }

    private fun onBindActivationEntry(viewHolder: ViewHolder, entry: ActivationEntry) {
        // Both the title and the icon come from the entry's own state, so no device lookup is
        // needed.
        if (viewHolder.title != null) viewHolder.title!!.text = entry.getStateText(mContext)
        if (viewHolder.icon != null) viewHolder.icon!!.setImageDrawable(entry.getStateIcon(mContext))
        if (mShowSubtitle) {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.VISIBLE
            var detailsText: String? = null
            val userId = entry.systemUserId
            // systemUserId 0 reads as by control and 255 as by app. Every other value, negative
            // ones included, falls through to a lookup of entry.userId among the system users.
            if (userId > -1 && userId == 0x00) {
                detailsText = mContext.getString(R.string.by_control)
            } else if (userId > -1 && userId == 0xFF) {
                detailsText = mContext.getString(R.string.by_app)
            } else {
                // The user lookup uses entry.userId, not systemUserId. A user that is not found is
                // shown as the unknown-user string inside the by_user text.
                val appUserId = entry.userId
                val user = mSystemManager.getUserById(appUserId)
                val name = if (user != null) user.name else mContext.getString(R.string.unknown_user)
                detailsText = mContext.getString(R.string.by_user, name)
            }
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.text = detailsText
        } else {
            // Unlike the device-based rows, this branch leaves the date's layout rules unchanged.
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.GONE
        }
    }

    private fun onBindWaterValveEntry(viewHolder: ViewHolder, entry: WaterValveEntry) {
        // The title is the raw logType string, and the valve state goes in the subtitle.
        if (viewHolder.title != null) viewHolder.title!!.text = entry.logType
        if (viewHolder.icon != null) viewHolder.icon!!.setImageDrawable(entry.getStateIcon(mContext))
        if (mShowSubtitle) {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.VISIBLE
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.text = entry.getStateText(mContext)
        } else {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.GONE
        }
    }

    /**
     * The icon color is chosen in this order. A TEST alarm always gets the default color, even
     * when it is active. Any other alarm gets the active color only when highlighting is on and
     * SystemStateManager reports the entry as active.
     */
    private fun onBindAlarmEntry(viewHolder: ViewHolder, entry: AlarmEntry) {
        if (viewHolder.title != null) viewHolder.title!!.text = entry.getDisplayName(mContext)
        val device = mSystemManager.getDeviceByRadioCode(entry.radioCode)
        // special case for "TEST" alarms
        if (entry.alarmName == "TEST") {
            if (viewHolder.icon != null) viewHolder.icon!!
                .setImageDrawable(entry.getDeviceIcon(mContext, device, mDefaultIconColor))
        } else if (mHighlightActiveAlarms && mSystemStateManager.isActiveAlarm(entry)) {
            if (viewHolder.icon != null) viewHolder.icon!!
                .setImageDrawable(entry.getDeviceIcon(mContext, device, mActiveIconColor))
        } else {
            if (viewHolder.icon != null) viewHolder.icon!!
                .setImageDrawable(entry.getDeviceIcon(mContext, device, mDefaultIconColor))
        }

        var detailsText: String?
        if (mShowSubtitle) {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.VISIBLE
            // The same naming rule as the temperature and RSSI rows: the device name, else the
            // type name with a two-digit index, and for an unknown radio code the unrecognized
            // text with the code in parentheses.
            detailsText = if (device != null) {
                if (device.name != null) {
                    device.name
                } else {
                    val deviceTypeName = device.getDeviceTypeName(mContext)
                    if (device.deviceType != "mu") { // append the index, except for "mu" devices
                        deviceTypeName.toString() + " " + String.format("%02d", device.index)
                    } else deviceTypeName
                }
            } else {
                mContext.getString(R.string.unrecognized_device) + " (" + entry.radioCode + ")"
            }
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.text = detailsText
        } else {
            if (viewHolder.subtitle != null) viewHolder.subtitle!!.visibility = View.GONE
            val params = viewHolder.date!!.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            if (viewHolder.date != null) viewHolder.date!!.layoutParams = params
        }
    }

    override fun getItemCount(): Int {
        // For example, 10 entries with a cap of 3 give 3 rows, a cap of 0 gives 10, and 2 entries
        // with a cap of 5 give 2.
        return if (mMaxVisibleItems > 0) min(actualItemCount, mMaxVisibleItems) else actualItemCount
    }

    /**
     * The uncapped count of entries, read from the list each time it is needed.
     */
    private val actualItemCount: Int
        get() = mEntries.size
}
