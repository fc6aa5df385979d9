/*
 * Keeps a token, and a flag recording whether it was stored on the server, in one private
 * preferences file. Getters and setters write asynchronously through apply, and reset clears both
 * values.
 */
package se.obtadex.core.managers

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class FcmPreferences @Inject constructor(@ApplicationContext val context: Context) {

    companion object {
        private const val TOKEN = "token"
        private const val FCM_PREF_FILENAME = "fcm"
        private const val SERVER_PERSISTED = "serverPersisted"
    }

    /**
     * The token and the server flag live together in the "fcm" file.
     */
    private val mSharedPreferences: SharedPreferences = context.getSharedPreferences(FCM_PREF_FILENAME, Context.MODE_PRIVATE)

    var token: String?
        get() {
            return mSharedPreferences.getString(TOKEN, null)
        }
        set(token){
            // Assigning null removes the token entry, so the getter returns null afterwards.
            mSharedPreferences.edit().putString(TOKEN, token).apply()
        }

    fun setStoredOnServer(value: Boolean){
        mSharedPreferences.edit().putBoolean(SERVER_PERSISTED, value).apply()
    }

    fun isPersistedOnServer(): Boolean{
        // Reports false until setStoredOnServer(true) has been called, and again after reset.
        return mSharedPreferences.getBoolean(SERVER_PERSISTED, false)
    }

    fun reset(){
        mSharedPreferences.edit().clear().apply()
    }
}
