/*
 * Receives Firebase Cloud Messaging pushes, turns each one into a system notification and keeps
 * the registration token in preferences. Data messages that carry a type are built by
 * getTypedNotification, which checks the user's per-system listener settings, resolves localized
 * title and body strings, and picks the icon, color, sound and channel. Messages without a type
 * fall back to the message's own notification payload through getGenericNotification. Both
 * builders use getSound for the tone. onNewToken stores the token and, when a current system
 * exists, starts RegistrationIntentService with that system's identifiers.
 */
package se.obtadex.service

import air.se.detectlarm.AlertAlarm.R
import android.app.Notification
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.annotation.RawRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.json.JSONArray
import se.obtadex.core.activities.LockActivity
import se.obtadex.core.activities.MainActivity
import se.obtadex.core.managers.FcmPreferences
import se.obtadex.core.managers.NotificationsPreferences
import se.obtadex.core.managers.SystemManager
import se.obtadex.service.notifications.CHANNEL
import se.obtadex.service.notifications.SOUND
import se.obtadex.service.notifications.TYPE

@AndroidEntryPoint
class Fcm : Hilt_Fcm() {

    companion object {
        const val TAG = "Fcm"

        /**
         * This is used both as the PendingIntent request code and as an extra read by
         * LockActivity. It differs from the 0 used by the content intents, so the two
         * PendingIntents do not match each other.
         */
        const val ORDER_BATTERIES_REQ_CODE = 3399

        fun getRawUri(context: Context, @RawRes soundRes: Int): Uri {
            return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        context.packageName + "/" + soundRes
            )
        }

        /**
         * A null sound name is treated as "default". The when covers all three SOUND values, so
         * every input resolves to a URI.
         */
        fun getSound(context: Context, sound: String?): Uri {
            return when (SOUND.fromString(sound ?: "default")) {
                SOUND.ALARM -> getRawUri(context, R.raw.alarm)
                SOUND.DING -> getRawUri(context, R.raw.ding)
                SOUND.DEFAULT -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            }
        }
    }
    @Inject lateinit var fcmPreferences: FcmPreferences
    @Inject lateinit var notificationsPreferences: NotificationsPreferences
    @Inject lateinit var systemManager: SystemManager

    /**
     * Fetches the token asynchronously and only stores it on success. Unlike onNewToken, it does
     * not inform the backend.
     */
    fun getInstanceId() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            // A failed fetch (no network, no Play services) has no result to read.
            val token = (if (it.isSuccessful) it.result else null) ?: return@addOnCompleteListener
            // reset runs before the assignment, so the fresh token is the last value written.
            fcmPreferences.reset()
            fcmPreferences.token = token
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        // When a type key is present, a null from the typed builder drops the message without
        // trying the generic payload. A message with neither a type nor a notification payload
        // shows nothing.
        val notification = if (data.containsKey(Key.TYPE)) {
            getTypedNotification(data)
        } else {
            val genericNote = remoteMessage.notification ?: return
            getGenericNotification(genericNote)
        } ?: return

        val notificationManager = NotificationManagerCompat.from(this)
        // The id is fixed at 0, so each new notification replaces the one already shown.
        notificationManager.notify(0, notification)
    }

    override fun onNewToken(token: String) {
        fcmPreferences.reset()
        fcmPreferences.token = token

        //inform backend if it is a new token
        val curSystem = systemManager.currentSystem
        // With no current system, the token is only saved locally.
        curSystem?.let {
            val intent = Intent(this, RegistrationIntentService::class.java)
            intent.putExtra("clientId", it.clientId)
            intent.putExtra("systemId", it.systemId)
            intent.putExtra("systemKey", it.systemKey)
            startService(intent)
        }
    }

    private fun getTypedNotification(data: Map<String, String>): Notification? {
        //check type
        val system = data[Key.SYSTEM] ?: return null
        val typeStr = data[Key.TYPE] ?: return null
        val type = TYPE.fromString(typeStr)
        // TIMEOUT messages are always shown. Every other type needs a listener registered for this
        // system key and type.
        if (type != TYPE.TIMEOUT && !notificationsPreferences.hasNotificationListener(
                system, type.type)) return null

        val context: Context = this

        //intent
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_ONE_SHOT, plus FLAG_IMMUTABLE from API 23 on.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_ONE_SHOT)

        //title
        val titleLocKey = data[Key.TITLE_LOC] ?: return null
        // Missing args default to an empty JSON array. Malformed JSON makes the JSONArray
        // constructor throw a JSONException out of onMessageReceived.
        val titleArgs = data[Key.TITLE_LOC_ARGS] ?: "[]"
        val titleArgsArray = JSONArray(titleArgs)
        val titleArgsSize = titleArgsArray.length()
        val titleLocArgs = arrayOfNulls<String>(titleArgsSize)
        for (i in 0 until titleArgsSize) {
            // Each element is stringified for use as a format argument; for example, ["Kitchen",
            // 3] becomes "Kitchen" and "3".
            titleLocArgs[i] = titleArgsArray.get(i).toString()
        }
        // getIdentifier returns 0 when no string resource has this name, so the unknown string is
        // shown instead.
        val titleResId = resources.getIdentifier(titleLocKey, "string", packageName)
        val title = if (titleResId > 0) {
            getString(titleResId, *titleLocArgs)
        } else getString(R.string.unknown)

        //body
        val bodyLocKey = data[Key.BODY_LOC] ?: return null
        val bodyArgs = data[Key.BODY_LOC_ARGS] ?: "[]"
        val bodyArgsArray = JSONArray(bodyArgs)
        val bodyArgsSize = bodyArgsArray.length()
        val bodyLocArgs = arrayOfNulls<String>(bodyArgsSize)
        for (i in 0 until bodyArgsSize) {
            bodyLocArgs[i] = bodyArgsArray.get(i).toString()
        }
        // The body is resolved the same way as the title, with the same fallback to the unknown
        // string.
        val bodyResId = resources.getIdentifier(bodyLocKey, "string", packageName)
        val body = if (bodyResId > 0) {
            getString(bodyResId, *bodyLocArgs)
        } else getString(R.string.unknown)

        //icon
        val iconName = data[Key.ICON]
        // A missing icon name, or a name with no matching drawable, yields 0 and falls back to the
        // error icon.
        val resId = iconName?.let { resources.getIdentifier(it, "drawable", packageName) } ?: 0
        val icon = if (resId > 0) resId else R.drawable.ic_notice_error_white

        //color
        val colorStr = data[Key.COLOR]

        val sound = getSound(context, data[Key.SOUND])
        // The when is exhaustive over TYPE. GENERIC and TIMEOUT share the generic channel, and
        // ALARM and TEMPERATURE share the alarm channel.
        val channel = when (type) {
            TYPE.GENERIC -> CHANNEL.GENERIC
            TYPE.TIMEOUT -> CHANNEL.GENERIC
            TYPE.ACTIVATION -> CHANNEL.ACTIVATION
            TYPE.ALARM, TYPE.TEMPERATURE -> CHANNEL.ALARM
        }

        val notification = NotificationCompat.Builder(context, channel.channelId)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(sound)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icon)

        if (colorStr != null) {
            // parseColor accepts forms such as #RRGGBB, #AARRGGBB or a named color, and throws
            // IllegalArgumentException for anything else.
            val color = Color.parseColor(colorStr)
            notification.setColor(color)
        }

        // Any icon name containing "batt_", for example "ic_batt_low", adds an action for ordering
        // batteries for this system.
        if (iconName?.contains("batt_") == true) {
            val orderBatteries = Intent(context, LockActivity::class.java)
            orderBatteries.putExtra("requestCode", ORDER_BATTERIES_REQ_CODE)
            orderBatteries.putExtra("systemKey", system)
            // CLEAR_TASK together with NEW_TASK starts LockActivity in a fresh task, since the
            // start comes from outside any activity.
            orderBatteries.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so the action
            // carries the latest system key.
            val orderIntent = PendingIntent.getActivity(
                context,
                ORDER_BATTERIES_REQ_CODE,
                orderBatteries,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT
            )
            notification.addAction(0, getString(R.string.btn_label_order_batteries),
                orderIntent)
        }
        return notification.build()
    }

    private fun getGenericNotification(notification: RemoteMessage.Notification): Notification? {
        val context: Context = this

        //intent
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_ONE_SHOT)

        //content
        val title = notification.title ?: return null
        val body = notification.body ?: return null

        //sound
        val sound = getSound(context, notification.sound)

        return NotificationCompat.Builder(context, CHANNEL.GENERIC.channelId)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentText(body)
            .setAutoCancel(true)
            .setSound(sound)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(pendingIntent)
            .build()
    }

    /**
     * These keys are read from the message's data map, which FCM delivers as string values.
     */
    private object Key {
        const val SYSTEM = "system_key"
        const val ICON = "icon"
        const val COLOR = "color"
        const val NOTIFICATION = "notification"
        const val TYPE = "type"
        const val TITLE = "title"
        const val TITLE_LOC = "title_loc_key"
        const val TITLE_LOC_ARGS = "title_loc_args"
        const val BODY = "body"
        const val BODY_LOC = "body_loc_key"
        const val BODY_LOC_ARGS = "body_loc_args"
        const val SOUND = "sound"
    }
}
