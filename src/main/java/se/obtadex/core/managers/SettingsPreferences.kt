/*
 * Stores each system's settings as a set of "name=value" strings in one private SharedPreferences
 * file, with each set under a SHA-256 hex key made from the installation id plus the system key.
 * Every public call hashes the key first; if hashing throws, the exception goes to Crashlytics and
 * the call returns false or null. Writes use commit, so callers get a synchronous success flag.
 * Reads copy the stored set into a new HashSet before using it. Bus registration lets a
 * SystemRemovedEvent drop that system's set.
 */
package se.obtadex.core.managers

import air.se.detectlarm.AlertAlarm.Installation

import android.content.Context
import android.content.SharedPreferences

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.hilt.android.qualifiers.ApplicationContext

import java.nio.charset.Charset
import java.security.MessageDigest

import javax.inject.Inject

import org.apache.commons.codec.binary.Hex

import se.obtadex.core.events.SystemRemovedEvent

class SettingsPreferences @Inject constructor(
    @ApplicationContext private val mContext: Context,
    private val crashlytics: FirebaseCrashlytics,
    mBus: Bus,
) {

    /**
     * One file holds every system; each system's set is kept apart only by its hashed key.
     */
    private val mSharedPreferences: SharedPreferences = mContext.getSharedPreferences(SETTINGS_PREFS, Context.MODE_PRIVATE)

    init {
        // Without this registration onSystemRemoved never runs, and sets of removed systems stay
        // stored.
        mBus.register(this)
    }

    /**
     * UTF-8 bytes of installation id + key are hashed with SHA-256, giving 32 bytes and so 64
     * lowercase hex chars. The same system key therefore maps to a different preference key on
     * another installation. Any exception yields null.
     */
    private fun getSystemKey(systemKey: String): String? {
        return try {
            val text = Installation.id(mContext) + systemKey
            val digest = MessageDigest.getInstance("SHA-256")
            val bytes = text.toByteArray(charset("UTF-8"))
            digest.update(bytes)
            val hashBytes = digest.digest()
            val hexChars = Hex.encodeHex(hashBytes)
            String(hexChars)
        } catch (e: Exception) {
            crashlytics.recordException(e)
            null
        }
    }

    fun registerSystem(systemKey: String, settings: Set<String>?): Boolean {
        val editor = mSharedPreferences.edit()
        val hashedKey = getSystemKey(systemKey)
        return if (hashedKey != null) {
            // Replaces the whole set for this system, so earlier entries are lost; settings must
            // not be null here, or the !! throws.
            editor.putStringSet(hashedKey, HashSet(settings!!))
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

    fun reset() {
        // Clears the sets of all systems at once and writes asynchronously, so there is no success
        // flag.
        mSharedPreferences.edit().clear().apply()
    }

    fun addSettingsValue(systemKey: String, settingsName: String, settingsValue: String): Boolean {
        val editor = mSharedPreferences.edit()
        val hashedKey = getSystemKey(systemKey)
        return if (hashedKey != null) {
            // A system with nothing stored starts from an empty set, so the first value creates
            // its entry.
            val settings = HashSet(mSharedPreferences.getStringSet(hashedKey, HashSet()))
            try {
                // Throws when the name or value contains '='; then nothing is written and the call
                // returns false.
                replaceSetting(settings, settingsName, settingsValue)
            } catch (e: IllegalArgumentException) {
                return false
            }
            editor.putStringSet(hashedKey, settings)
            editor.commit()
        } else {
            false
        }
    }

    fun getSettingsValue(systemKey: String, settingsName: String): String? {
        val hashedKey = getSystemKey(systemKey)
        return if (hashedKey != null) {
            val settings = HashSet(mSharedPreferences.getStringSet(hashedKey, HashSet()))
            val setting = getSetting(settings, settingsName)
            // Example: stored {"volume=3"}, name "volume" gives ["volume","3"] and returns "3"; an
            // unknown name returns null.
            if (setting != null && setting.size == 2) setting[1] else null
        } else {
            null
        }
    }

    fun getSettings(systemKey: String): Set<String>? {
        val hashedKey = getSystemKey(systemKey)
        return if (hashedKey != null) {
            // A copy, so changes made by the caller never reach the stored set.
            HashSet(mSharedPreferences.getStringSet(hashedKey, HashSet()))
        } else {
            null
        }
    }

    private fun getSetting(settings: Set<String>, settingsName: String): Array<String>? {
        // Malformed entries are passed over, so the result does not depend on the set's order.
        for (setting: String in settings) {
            // "a=b=c" splits into three parts, so such an entry never matches any name.
            val keyValue = setting.split("=".toRegex()).toTypedArray()
            if (keyValue.size != 2) {
                continue
            }
            if (keyValue[0] != null && keyValue[0] == settingsName) {
                return keyValue
            }
        }
        return null
    }

    /**
     * Same matching as getSetting, but answers only whether a well-formed entry with that name
     * exists.
     */
    private fun containsSetting(settings: Set<String>, settingsName: String): Boolean {
        for (setting: String in settings) {
            val keyValue = setting.split("=".toRegex()).toTypedArray()
            if (keyValue.size != 2) {
                continue
            }
            if (keyValue[0] != null && keyValue[0] == settingsName) {
                return true
            }
        }
        return false
    }

    /**
     * Like getSetting, malformed entries are passed over. Only the first entry with the same
     * name is removed before the new "name=value" is added.
     */
    private fun replaceSetting(settings: MutableSet<String>, newSettingsName: String, newSettingsValue: String) {
        // The match is only recorded here and removed after the loop, because removing from a set
        // while iterating it with for-each throws ConcurrentModificationException.
        var oldSetting: String? = null
        for (setting: String in settings) {
            val keyValue = setting.split("=".toRegex()).toTypedArray()
            // Malformed entries are skipped
            if (keyValue.size != 2) {
                continue
            }
            if (keyValue[0] != null && keyValue[0] == newSettingsName) {
                oldSetting = setting
                break
            }
        }
        oldSetting?.let { settings.remove(it) }
        // This can throw after the old entry is gone; addSettingsValue passes a local copy, so the
        // removal is never saved.
        settings.add(makeSettingString(newSettingsName, newSettingsValue))
    }


    private fun makeSettingString(name: String, value: String): String {
        // Rejecting '=' keeps every stored entry splitting into exactly two parts, which the
        // lookups rely on.
        if (name.contains("=") || value.contains("=")) throw IllegalArgumentException(
            "Neither 'name' nor 'value' can contain the char '='"
        )
        return "$name=$value"
    }

    @Subscribe
    fun onSystemRemoved(event: SystemRemovedEvent) {
        // Events with no system key are ignored, and the unregister result is dropped.
        event.systemKey?.let { unregisterSystem(it) }
    }

    companion object {
        private const val SETTINGS_PREFS = "settings_prefs"
    }

}
