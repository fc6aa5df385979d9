/*
 * Defines the app's notification channels. Each entry pairs string resources for the channel's
 * visible name and description with a fixed channel id and an importance level from
 * NotificationManager.
 */
package se.obtadex.service.notifications

import air.se.detectlarm.AlertAlarm.R
import android.app.NotificationManager

/**
 * Every channel id ends in _2, and NotificationHelper deletes the same ids without that suffix.
 */
enum class CHANNEL(val nameId: Int, val descriptionId: Int, val channelId: String, val importance: Int) {
    GENERIC(
        R.string.notification_channel_generic,
        R.string.notification_channel_generic_description,
        "alertalarm_generic_2",
        NotificationManager.IMPORTANCE_HIGH
    ),
    ALARM(
        R.string.notification_channel_alarm,
        R.string.notification_channel_alarm_description,
        "alertalarm_alarm_2",
        NotificationManager.IMPORTANCE_HIGH
    ),
    ACTIVATION(
        R.string.notification_channel_ding,
        R.string.notification_channel_ding_description,
        "alertalarm_ding_2",
        NotificationManager.IMPORTANCE_DEFAULT
    )
}
