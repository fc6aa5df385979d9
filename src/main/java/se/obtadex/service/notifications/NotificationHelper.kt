/*
 * Registers the app's notification channels with the system. setupChannels first deletes any
 * existing channels whose ids appear in a fixed list. It then builds one NotificationChannel per
 * CHANNEL entry and creates them all in a single call. Each built channel gets its description and
 * a sound chosen by matching its resolved name against the alarm and ding name strings.
 */
package se.obtadex.service.notifications

import air.se.detectlarm.AlertAlarm.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import se.obtadex.service.Fcm

class NotificationHelper {
  val tag: String = NotificationHelper::class.java.simpleName

  companion object {
    fun setupChannels(context: Context, channels: List<CHANNEL>) {
      // If the notification service is unavailable, the method returns without deleting or
      // creating anything.
      val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
          ?: return
      notificationChannelMigrations(notificationManager)
      notificationManager.createNotificationChannels(channels.map {
        setupNotificationChannel(
          context,
          it
        )
      })
    }

    private fun setupNotificationChannel(context: Context, channel: CHANNEL): NotificationChannel {
      val name = context.getString(channel.nameId)
      val description = context.getString(channel.descriptionId)
      return NotificationChannel(channel.channelId, name, channel.importance).apply {
        val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()
        this.description = description
        setSound(
          when (name) {
            context.getString(R.string.notification_channel_alarm) -> Fcm.getRawUri(context, R.raw.alarm)
            context.getString(R.string.notification_channel_ding) -> Fcm.getRawUri(context, R.raw.ding)
            else -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
          }, audioAttributes
        )
      }
    }

    /**
     * Deletes the [NotificationChannel]s of previous versions that still exist.
     *
     * @param notificationManager - NotificationManager
     */
    fun notificationChannelMigrations(notificationManager: NotificationManager) {
      val previousChannelIds = listOf(
        "alertalarm_generic",
        "alertalarm_alarm",
        "alertalarm_ding"
      )
      val channelIds: List<String> =
        notificationManager.notificationChannels.map { it.id }
      // Only ids that both exist and appear in the list are deleted, so a repeated call deletes
      // nothing further.
      channelIds.intersect(previousChannelIds).forEach {
        notificationManager.deleteNotificationChannel(it)
      }
    }
  }
}
