/*
 * Binds a list of device models to RecyclerView rows. Each row shows the device's icon, a name
 * built from its type and index or its own name, and a status line with a coloured state dot. The
 * first active alarm decides the status text and the dot colour. With no alarm, actuators show
 * their temperature shifted by a per-system offset read from settings. Row clicks go to the one
 * listener held in the companion object, so the last setOnDeviceClicked call on any adapter
 * decides where clicks go. The generated factory supplies the system manager and settings, and the
 * caller passes the context and device list.
 */
package se.obtadex.screens.devices.components

import air.se.detectlarm.AlertAlarm.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import java.util.Locale
import se.obtadex.core.managers.SettingsPreferences
import se.obtadex.core.managers.SystemManager
import se.obtadex.core.models.ActuatorDeviceModel
import se.obtadex.core.models.DeviceModel
import se.obtadex.log.model.AlarmEntry

@AutoFactory
class DevicesAdapter(private val mContext: Context, @Provided private val mSystemManager: SystemManager, @Provided private val settingsPreferences: SettingsPreferences, private val mDevices: List<DeviceModel>) : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {
    companion object {
        // Shared by all adapter instances
        private var listener: OnDeviceClicked? = null
    }

    /**
     * Passing null stops clicks from being forwarded, because the holder's click handler checks
     * for null first.
     */
    fun setOnDeviceClicked(listener: OnDeviceClicked?) {
        DevicesAdapter.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_devices, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val model = mDevices[position]
        var deviceName = model.getDeviceTypeName(mContext)
        // Devices of type "mu" keep the bare type name. Others get a two-digit index, so index 3
        // gives "<type> 03", unless a custom name replaces the whole string.
        if (model.deviceType != "mu") {
            deviceName += " " + String.format(Locale.getDefault(), "%02d", model.index)
            if (model.name != null) {
                deviceName = model.name
            }
        }
        viewHolder.icon?.setImageDrawable(model.getDeviceTypeIcon(mContext))
        viewHolder.title?.text = deviceName
        var alarmEntry: AlarmEntry? = null
        // Only the first active entry is shown, even when several alarms are active.
        if (model.hasActiveAlarms()) {
            alarmEntry = model.activeAlarmEntries[0]
        }
        var stateIcon: Drawable?
        if (alarmEntry != null) {
            viewHolder.statusText?.text = alarmEntry.getDisplayName(mContext)
            viewHolder.statusText?.visibility = View.VISIBLE
            // This is a case-insensitive substring test on "batt", and it runs before the TEST
            // check.
            if (alarmEntry.alarmName.toLowerCase().contains("batt")) {
                // There is a battery alarm
                viewHolder.statusText?.setTextColor(ContextCompat.getColor(mContext, R.color.textColorAlarmWarningLabel))
                stateIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_device_state_orange)
            } else if (alarmEntry.alarmName == "TEST") {
                viewHolder.statusText?.text = "" // Test alarms show no status text in the list
                stateIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_device_state_green)
            } else {
                viewHolder.statusText?.setTextColor(ContextCompat.getColor(mContext, R.color.textColorAlarmLabel))
                stateIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_device_state_red)
            }
        } else {
            var tempOffset = 0f
            // The offset is stored per current system, and currentSystem must be non-null here or
            // the !! throws. A missing or unparsable value leaves the offset at 0.
            val tempOffsetString = settingsPreferences.getSettingsValue(mSystemManager.currentSystem!!.getSystemKey(), "pref_temp_offset")
            if (tempOffsetString != null) {
                try {
                    tempOffset = tempOffsetString.toFloat()
                } catch (e: NumberFormatException) {
                }
            }
            if (model.deviceType == "actuator") {
                // The cast holds only if every model typed "actuator" is an ActuatorDeviceModel,
                // otherwise it throws ClassCastException.
                val actuatorModel: ActuatorDeviceModel = model as ActuatorDeviceModel
                val temperature = actuatorModel.temperature
                if (temperature != null) {
                    // For example, 21.5 degrees with an offset of -1.0 shows "Temp: 20.5°C".
                    viewHolder.statusText?.text = "Temp: " + (temperature.degreesCelsius + tempOffset) + "\u00b0C"
                    // A recycled row may still have an alarm's colour.
                    viewHolder.statusText?.setTextColor(viewHolder.statusTextColors)
                    viewHolder.statusText?.visibility = View.VISIBLE
                } else {
                    viewHolder.statusText?.visibility = View.GONE
                }
            } else {
                viewHolder.statusText?.visibility = View.GONE
            }
            // Without an alarm the dot is green whether or not status text is shown.
            stateIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_device_state_green)
        }
        viewHolder.stateIcon?.setImageDrawable(stateIcon)
    }

    override fun getItemCount(): Int {
        return mDevices.size
    }

    interface OnDeviceClicked {
        fun onDeviceClicked(itemView: View?, position: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView? = null
        var stateIcon: ImageView? = null
        var title: TextView? = null
        var date: TextView? = null
        var statusText: TextView? = null
        var statusTextColors: ColorStateList? = null

        init {
            icon = itemView.findViewById(R.id.img_icon)
            stateIcon = itemView.findViewById(R.id.img_device_state)
            title = itemView.findViewById(R.id.txt_title)
            date = itemView.findViewById(R.id.txt_date)
            statusText = itemView.findViewById(R.id.txt_status_text)
            // The layout's own text colours are captured once per holder, so temperature rows can
            // restore them after alarm colours were set on a reused view.
            statusTextColors = statusText?.textColors
            itemView.setOnClickListener {
                if (listener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it follows the row's current place in the layout.
                    listener!!.onDeviceClicked(itemView, layoutPosition)
                }
            }
        }
    }
}
