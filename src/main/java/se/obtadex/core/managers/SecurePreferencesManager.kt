package se.obtadex.core.managers

import air.se.detectlarm.AlertAlarm.Installation
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Bus
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.InvalidKeyException
import javax.inject.Inject
import javax.inject.Singleton
import org.apache.commons.codec.binary.Hex
import se.obtadex.core.events.ApplicationKeyChangeEvent

/**
 * Share preferences store that utilize {@link SecurityManager} to encrypt values.
 * Keys are converted to hex to produce a somewhat anonymous keys
 */
@Singleton
class SecurePreferencesManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val securityManager: SecurityManager,
    private val crashlytics: FirebaseCrashlytics,
    bus: Bus
) {

    companion object {
        private const val TAG = "SecurePreferencesManager"
    }

    /**
     * The file is named after the installation id, so each installation has its own store.
     */
    private val mPref: SharedPreferences = context.getSharedPreferences(
        Installation.id(context),
        Context.MODE_PRIVATE
    )

    init {
        bus.register(this)
    }

    /**
     * Stores a String with key
     * @param key The key to store the String value under
     * @param value The String value
     * @return True if successful otherwise false
     */
    fun putString(key: String, value: String?): Boolean {
        val editableCollection = mPref.edit()
        try {
            // The key is hex of its UTF-8 bytes. For example, "ab" becomes "6162".
            val hexKey = String(Hex.encodeHex(key.toByteArray(charset("UTF-8"))))

            // If encrypt returns null, nothing is written and the method returns false.
            val encryptedValue = securityManager.encrypt(value) ?: return false

            editableCollection.putString(hexKey, encryptedValue)
            return editableCollection.commit()
        } catch (e: InvalidKeyException) {
            crashlytics.recordException(e)
            return false
        }
    }

    /**
     * Stores a String with key
     * @param key The key to store the String value under
     * @param value The String value to append
     * @param delimiter [Optional] The delimiter used when joining the values
     * @return True if successful otherwise false
     */
    @JvmOverloads
    fun appendString(key: String, value: String, delimiter: String = "^"): Boolean {
        val existingValue = getString(key)
        // For example, an existing value "a" with the value "b" appended gives "a^b" under the
        // default delimiter.
        val newValue = if (existingValue != null) existingValue + delimiter + value else value
        return putString(key, newValue)
    }

    /**
     * Gets a String from key. If key can't be resolved null is returned
     * @param key The key to resolve
     * @return The String value under key
     */
    fun getString(key: String): String? {
        var value: String? = null

        try {
            val hexKey = String(Hex.encodeHex(key.toByteArray(charset("UTF-8"))))
            // A missing key returns null without calling decrypt.
            if (mPref.contains(hexKey)) {
                value = securityManager.decrypt(mPref.getString(hexKey, null))
            }
        } catch (e: InvalidKeyException) {
            crashlytics.recordException(e)
            return null
        }

        return value
    }

    fun remove(key: String): Boolean {
        // This uses the same hex conversion as putString, so it removes the same entry.
        val hexKey = String(Hex.encodeHex(key.toByteArray(charset("UTF-8"))))
        return mPref.edit().remove(hexKey).commit()
    }

    /**
     * Removes every values in the store
     */
    fun reset() {
        // apply clears asynchronously, unlike remove, which commits.
        val editor = mPref.edit()
        editor.clear()
        editor.apply()
    }

    @com.squareup.otto.Subscribe
    fun onApplicationKeyChange(event: ApplicationKeyChangeEvent){
        val oldKey = event.oldKey

        // Every entry is decrypted with the old key and then encrypted again with the current key.
        val values = mPref.all
        val editablePref = mPref.edit()
        for ((key, value) in values) {
            try {
                // If an entry fails, it keeps its old ciphertext and the failure is recorded. The
                // remaining entries are still migrated.
                val decryptedValue = securityManager.decrypt(value as String?, oldKey)
                editablePref.putString(key, securityManager.encrypt(decryptedValue))
            } catch (e: InvalidKeyException) {
                crashlytics.recordException(e)
            }
        }
        editablePref.apply()
    }
}
