/*
 * Checks whether a network is connected and hands out message ids per client and user. The last id
 * given to each user is stored in settings preferences under the client's system key.
 * generateMessageId reads that id, adds one, wraps it into the user's block and writes it back;
 * both helpers look up the system key through SystemManager first.
 */
package se.obtadex.utils

import android.net.ConnectivityManager
import javax.inject.Inject
import se.obtadex.core.managers.SettingsPreferences
import se.obtadex.core.managers.SystemManager

class NetworkUtils @Inject constructor(
    private val preferences: SettingsPreferences,
    private val systemManager: SystemManager,
    private val connectivityManager: ConnectivityManager
) {
    fun isNetworkAvailable(): Boolean {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    // Each user gets its own block of ten message ids; the id cycles within that block.
    fun generateMessageId(clientId: String, userId: Int): Int {
        // For userId 27, start is 2 * 10 = 20, so the ids run 20..29 and 29 wraps back to 20.
        val start = userId % 25 * 10
        val availableRange = start..(start + 9)

        // With nothing stored, the fallback 252 gives 253, which is past the end of every block,
        // so the first id is the block start.
        var messageId = getLastMessageId(clientId, userId) + 1

        if (messageId < availableRange.start || messageId > availableRange.endInclusive) {
            messageId = start
        }
        putLastMessageId(clientId, userId, messageId)
        return messageId
    }

    private fun getLastMessageId(clientId: String, userId: Int): Int {
        val systemKey = systemManager.getSystem(clientId)?.systemKey
            ?: return 252

        return preferences.getSettingsValue(systemKey, "messageId:$userId")?.toInt() ?: 252
    }

    private fun putLastMessageId(clientId: String, userId: Int, messageId: Int) {
        // If the client has no system, nothing is saved, so every call returns the block start
        // again.
        val systemKey = systemManager.getSystem(clientId)?.systemKey ?: return
        preferences.addSettingsValue(systemKey, "messageId:$userId", messageId.toString())
    }
}
