/*
 * Serves log entries from the current system's database and stores newly fetched entries that
 * arrive on the Otto bus. When a fetch succeeds for the current client, the entries are saved,
 * each command entry is re-posted on its own, and a LogEntriesUpdated event follows. While
 * SystemManager has no database, every query returns null and clearing does nothing.
 */
package se.obtadex.log

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import javax.inject.Inject
import se.obtadex.core.api.events.GetLogEntriesSuccessEvent
import se.obtadex.core.events.CommandEntryReceivedEvent
import se.obtadex.core.events.LogEntriesUpdated
import se.obtadex.core.managers.SystemManager
import se.obtadex.log.model.CommandEntry
import se.obtadex.log.model.LogEntry

class LogManager @Inject constructor(
    private val mSystemManager: SystemManager,
    private val mBus: Bus
) {
    companion object {
        private const val TAG = "LogManager"
    }

    /**
     * Registering in the constructor means every instance receives bus events as soon as it is
     * built.
     */
    init {
        mBus.register(this)
    }

    fun getRecentLogEntries(count: Int): List<LogEntry>? {
        val systemDatabase = mSystemManager.systemDb ?: return null
        return systemDatabase.getLogEntries(count)
    }

    fun getRecentLogEntries(logTypes: Array<String>?): List<LogEntry>? {
        val systemDatabase = mSystemManager.systemDb ?: return null
        return systemDatabase.getLogEntries(logTypes!!)
    }

    fun getRecentDeviceLogEntries(radioCode: Int): List<LogEntry>? {
        val systemDatabase = mSystemManager.systemDb ?: return null
        return systemDatabase.getDeviceLogEntries(radioCode)
    }

    @Subscribe
    fun onGetLogEntriesSuccess(event: GetLogEntriesSuccessEvent) {
        val currentSystem = mSystemManager.currentSystem ?: return

        val systemDatabase = mSystemManager.systemDb
        val logEntries = event.entries
        // Results for any client other than the current one are dropped. An empty list also
        // changes nothing and posts no events.
        if (currentSystem.clientId != event.clientId) return
        if (logEntries.isNotEmpty()) {
            // The highest id is recorded before the entries are stored; for example, ids 5, 9 and
            // 7 give 9. Starting at -1 means any id above -1 replaces it.
            var maxId = -1
            for (entry in logEntries) {
                maxId = Math.max(maxId, entry.id)
            }
            systemDatabase?.setMaxId(maxId)
            systemDatabase?.addLogEntries(logEntries)
            postCommandEntries(getCommandEntries(logEntries))
            mBus.post(
                LogEntriesUpdated(
                    event.clientId,
                    event.systemId,
                    event.entries
                )
            )
        }
    }

    private fun postCommandEntries(commandEntries: List<CommandEntry>) {
        for (commandEntry in commandEntries) {
            mBus.post(CommandEntryReceivedEvent(commandEntry))
        }
    }

    private fun getCommandEntries(entries: List<LogEntry>): List<CommandEntry> {
        val commandEntries: MutableList<CommandEntry> = ArrayList()
        for (entry in entries) {
            if (entry is CommandEntry) {
                commandEntries.add(entry)
            }
        }
        return commandEntries
    }

    fun clearLogHistory() {
        mSystemManager.systemDb?.clearLogEntries()
    }
}
