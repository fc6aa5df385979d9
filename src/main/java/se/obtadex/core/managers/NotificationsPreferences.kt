/*
 * Stores, for each system key, the set of notification type names being listened to, in a private
 * preferences file whose keys are SHA-256 hashes of the installation id plus the system key. Every
 * operation hashes the key first and returns false or null when hashing fails. Writes go through
 * commit, so each returns whether the write succeeded, and add or remove post
 * RefreshFcmRegistrationEvent with the full new set only on success. The instance registers on the
 * bus so that a SystemRemovedEvent drops that system's entry.
 */
package se.obtadex.core.managers

import air.se.detectlarm.AlertAlarm.Installation
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Bus
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import javax.inject.Inject
import org.apache.commons.codec.binary.Hex
import se.obtadex.core.events.RefreshFcmRegistrationEvent
import se.obtadex.core.events.SystemRemovedEvent

class NotificationsPreferences @Inject constructor(
    @ApplicationContext private val mContext: Context,
    private val mBus: Bus,
    private val crashlytics: FirebaseCrashlytics
) {

    companion object {
        private const val NOTIFICATIONS_PREFS = "notifications_prefs"
    }

    init {
        mBus.register(this)
    }

    private val mSharedPreferences: SharedPreferences = mContext.getSharedPreferences(NOTIFICATIONS_PREFS, Context.MODE_PRIVATE)

    // Preference key is the hex SHA-256 of the installation id joined with the system key
    private fun getSystemKey(systemKey: String): String? {
        try {
            // The two strings are concatenated directly, so for example id "ab" with key "c"
            // hashes the input "abc".
            val unencryptedKey = Installation.id(mContext) + systemKey

            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(unencryptedKey.toByteArray(charset("UTF-8")))
            // The 32-byte digest becomes a 64-character lowercase hex string, which is used as the
            // preference key.
            return String(Hex.encodeHex(digest.digest()))
        } catch (e: Exception) {
            // Any failure is logged and yields null, which every caller turns into false or null.
            crashlytics.recordException(e)
            return null
        }

    }

    fun registerSystem(systemKey: String, notificationTypes: Set<String>): Boolean {
        val editor = mSharedPreferences.edit()
        val hashedKey = getSystemKey(systemKey)

        return if (hashedKey != null) {
            // Replaces the whole stored set with a copy of the given types, and no refresh event
            // is posted here.
            editor.putStringSet(hashedKey, HashSet(notificationTypes))
            editor.commit()
        } else {
            false
        }
    }

    fun unregisterSystem(systemKey: String): Boolean {
        val editor = mSharedPreferences.edit()
        val hashedKey = getSystemKey(systemKey)

        return if (hashedKey != null) {
            editor.remove(hashedKey)
            editor.commit()
        } else {
            false
        }
    }

    fun addNotificationListener(systemKey: String, notificationType: String): Boolean {
        val editor = mSharedPreferences.edit()
        val hashedKey = getSystemKey(systemKey)

        return if (hashedKey != null) {
            // The set returned by getStringSet must not be modified, so a copy is edited and
            // written back; adding a type that is already present leaves the set unchanged.
            val values = HashSet(mSharedPreferences.getStringSet(hashedKey, HashSet()))
            if (values?.contains(notificationType) == false) {
                values.add(notificationType)
            }
            editor.putStringSet(hashedKey, values)
            val success = editor.commit()
            if (success) {
                mBus.post(RefreshFcmRegistrationEvent(systemKey, values))
            }
            success
        } else
            false
    }

    /**
     * Removing a type that is absent, or from a system never registered, still commits an
     * unchanged or empty set and posts the event.
     */
    fun removeNotificationListener(systemKey: String, notificationType: String?): Boolean {
        val editor = mSharedPreferences.edit()
        val hashedKey = getSystemKey(systemKey)

        return if (hashedKey != null) {
            val values = HashSet(mSharedPreferences.getStringSet(hashedKey, HashSet()) ?: HashSet())
            if (values.contains(notificationType)) {
                values.remove(notificationType)
            }
            editor.putStringSet(hashedKey, values)
            val success = editor.commit()
            if (success) {
                mBus.post(RefreshFcmRegistrationEvent(systemKey, values))
            }
            success
        } else false
    }

    fun hasNotificationListener(systemKey: String, notificationType: String?): Boolean {
        val hashedKey = getSystemKey(systemKey)

        return if (hashedKey != null) {
            // An unregistered system falls back to the empty default, so the answer is false.
            val values = mSharedPreferences.getStringSet(hashedKey, HashSet())

            values!!.contains(notificationType)
        } else {
            false
        }
    }

    fun getNotificationListeners(systemKey: String): Set<String>? {
        val hashedKey = getSystemKey(systemKey)
        // Returns null for a system with no entry but an empty set for one whose last type was
        // removed; the returned set must not be modified.
        return if(hashedKey != null) {
            mSharedPreferences.getStringSet(hashedKey, null)
        } else null
    }

    fun hasSubscription(systemKey: String): Boolean {
        val hashedKey = getSystemKey(systemKey)
        if(hashedKey != null){
            val values =  mSharedPreferences.getStringSet(hashedKey, null)
            // An entry that holds an empty set counts as no subscription.
            return values != null && values.isNotEmpty()
        }
        return false
    }

    fun reset() {
        // Uses apply, so unlike the other writers it reports no success and the write finishes
        // asynchronously.
        mSharedPreferences.edit().clear().apply()
    }

    @com.squareup.otto.Subscribe
    fun onSystemRemoved(event: SystemRemovedEvent){
        // Events without a system key are ignored.
        if(event.systemKey != null) {
            unregisterSystem(event.systemKey)
        }
    }
}
