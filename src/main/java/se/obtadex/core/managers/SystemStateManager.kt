/*
 * Keeps the live state of the current alarm system by way of SystemSocket, driven entirely by Otto
 * bus events. A CurrentSystemChangedEvent takes a snapshot of SystemManager's current system and
 * connects the socket; an unload disconnects and clears the snapshot; network and reconnect events
 * connect again only when needed. A received state for the snapshot's clientId gets a derived
 * SystemStatus, is set on the model, posted as SystemStateUpdatedEvent and written as log entries
 * to the system database. pendingStatus is sent as an activation message once the SMS is sent, and
 * cleared when activation fails. Most handlers use !! on the snapshot, so they need a loaded
 * system.
 */
package se.obtadex.core.managers

import air.se.detectlarm.AlertAlarm.Application

import android.content.Context

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import se.obtadex.core.SystemStatus
import se.obtadex.core.events.ActivationSmsSentEvent
import se.obtadex.core.events.CommandFailedEvent
import se.obtadex.core.events.CurrentSystemChangedEvent
import se.obtadex.core.events.SendActivationEvent
import se.obtadex.core.events.SendAlarmCommandEvent
import se.obtadex.core.events.SystemStateReceived
import se.obtadex.core.events.SystemStateUpdatedEvent
import se.obtadex.core.events.UnloadCurrentSystemEvent
import se.obtadex.core.models.SystemModel
import se.obtadex.core.models.SystemStateModel
import se.obtadex.core.network.ActivationStartedMessage
import se.obtadex.core.network.SystemSocket
import se.obtadex.core.network.SystemSocketStatus
import se.obtadex.core.network.events.NetworkChangeEvent
import se.obtadex.core.network.events.SocketTryReconnectEvent
import se.obtadex.firebase.Event
import se.obtadex.firebase.EventHelper
import se.obtadex.log.model.ActivationEntry
import se.obtadex.log.model.AlarmEntry
import se.obtadex.log.model.LogEntry
import se.obtadex.utils.NetworkUtils

@Singleton
class SystemStateManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val mBus: Bus,
    private val mSystemManager: SystemManager,
    private val networkUtils: NetworkUtils,
    private val systemSocket: SystemSocket,
) {

    /**
     * Snapshot set by onCurrentSystemChanged and cleared by unload or reset; null means no system
     * is loaded.
     */
    private var mCurrentSystem: SystemModel? = null
    /**
     * Public; consumed by onActivationSmsSent and dropped by onSendActivationError.
     */
    var pendingStatus: SystemStatus? = null

    init {
        mBus.register(this)
    }

    protected fun connectStateSocket() {
        // Needs a loaded snapshot, or the !! throws.
        systemSocket.connect(mCurrentSystem!!.systemId, mCurrentSystem!!.clientId)
    }

    protected fun disconnectStateSocket() {
        systemSocket.disconnect()
    }

    protected fun reconnectStateSocket() {
        // Reads SystemManager live instead of the snapshot, and leaves an already connected socket
        // alone.
        if (currentSystem != null && !systemSocket.isConnected) {
            systemSocket.connect(currentSystem!!.systemId, currentSystem!!.clientId)
        }
    }

    /**
     * ARMED_AWAY gives group 0, ARMED_HOME 1, DISARMED -1; any other or null status keeps
     * ActivationEntry's default. setCurrentState reverses this mapping (<0, 0, >0).
     */
    fun getActivationStartedMessage(status: SystemStatus?): ActivationStartedMessage {
        val entry = ActivationEntry()
        if (status == SystemStatus.ARMED_AWAY) {
            entry.activeGroupId = 0
        } else if (status == SystemStatus.ARMED_HOME) {
            entry.activeGroupId = 1
        } else if (status == SystemStatus.DISARMED) {
            entry.activeGroupId = -1
        }
        entry.logDate = Date()
        entry.userId = mCurrentSystem!!.userId
        entry.systemUserId = mCurrentSystem!!.systemUserId
        return ActivationStartedMessage(entry)
    }

    @Subscribe
    fun onSendAlarmCommand(event: SendAlarmCommandEvent) {
        var messageId: Int? = event.messageId
        // A message id is derived from clientId and systemUserId only when the event brings none.
        if (messageId == null) {
            messageId = networkUtils.generateMessageId(mCurrentSystem!!.clientId, mCurrentSystem!!.user.systemUserId)
        }
        // Without a socket connection the command is not sent; a CommandFailedEvent with
        // "socket_not_available" is posted instead.
        if (!systemSocket.isConnected) return mBus.post(CommandFailedEvent(event, "socket_not_available"))
        systemSocket.sendCommandMessage(messageId, event.token)
    }

    @Subscribe
    fun onCurrentSystemChanged(event: CurrentSystemChangedEvent?) {
        mCurrentSystem = mSystemManager.currentSystem
        // Connects for the new snapshot without first disconnecting the previous connection.
        connectStateSocket()
    }

    @Subscribe
    fun onUnloadCurrentSystem(event: UnloadCurrentSystemEvent?) {
        // Disconnects first, then clears the snapshot, so no socket stays open without a current
        // system.
        disconnectStateSocket()
        mCurrentSystem = null
    }

    @Subscribe
    fun onSystemStateReceived(event: SystemStateReceived) {
        // States for other clients are ignored, and so are all states while no system is loaded.
        if (isCurrentSystem(event.clientId)) {
            // The status is derived and posted before the entries are persisted.
            setCurrentState(event.state!!)
            storeSystemState(event.state!!)
        }
    }

    @Subscribe
    fun onSendActivationError(error: SendActivationEvent.Error?) {
        pendingStatus = null
        // Re-posts the state already stored on the model, which may be null, after pendingStatus
        // is cleared.
        mBus.post(SystemStateUpdatedEvent(mCurrentSystem!!.clientId, mCurrentSystem!!.systemId, mCurrentSystem!!.state))
    }

    @Subscribe
    fun onSendActivationSuccess(success: SendActivationEvent.Success) {
        var label = Event.Label.UNKNOWN
        // Only the three activation statuses get their own analytics label; any other status is
        // logged as UNKNOWN.
        if (success.status == SystemStatus.ARMED_HOME) {
            label = Event.Label.ARMED_HOME
        } else if (success.status == SystemStatus.ARMED_AWAY) {
            label = Event.Label.ARMED_AWAY
        } else if (success.status == SystemStatus.DISARMED) {
            label = Event.Label.DISARMED
        }
        EventHelper.logEvent(
            (context as Application).analytics,
            Event.Category.SYSTEM,
            Event.Action.SET,
            label,
        )
    }

    @Subscribe
    fun onSocketTryReconnect(event: SocketTryReconnectEvent?) {
        reconnectStateSocket()
    }

    @Subscribe
    fun onNetworkChange(event: NetworkChangeEvent) {
        // Disconnects are ignored; only a restored connection triggers a reconnect attempt.
        if (event.isConnected) {
            reconnectStateSocket()
        }
    }

    /**
     * Live value from SystemManager, which can differ from the mCurrentSystem snapshot.
     */
    private val currentSystem: SystemModel?
        private get() = mSystemManager.currentSystem

    private fun isCurrentSystem(clientId: String?): Boolean {
        return mCurrentSystem != null && mCurrentSystem!!.clientId == clientId
    }

    private fun storeSystemState(state: SystemStateModel) {
        // Order kept: activation, alarms, rssi, temperatures, connection state; null or empty
        // parts are skipped, and nothing is written when systemDb is null.
        val entries: MutableList<LogEntry> = ArrayList()
        if (state.activation != null) {
            entries.add(state.activation!!)
        }
        if (state.alarmEntries != null && state.alarmEntries!!.size > 0) {
            entries.addAll(state.alarmEntries!!)
        }
        if (state.rssi != null) {
            entries.add(state.rssi!!)
        }
        if (state.temperatureEntries != null && state.temperatureEntries!!.size > 0) {
            entries.addAll(state.temperatureEntries!!)
        }
        if (state.connectionState != null) {
            entries.add(state.connectionState!!)
        }
        mSystemManager.systemDb?.setSystemStateEntries(entries)
    }

    private fun setCurrentState(newState: SystemStateModel) {
        val activation = newState.activation
        val alarmEntries = newState.alarmEntries
        var status: SystemStatus? = null
        if (activation != null) {
            // Example: activeGroupId 2 gives ARMED_HOME, -1 DISARMED; no activation at all gives
            // UNKNOWN.
            if (activation.activeGroupId < 0) {
                status = SystemStatus.DISARMED
            } else if (activation.activeGroupId == 0) {
                status = SystemStatus.ARMED_AWAY
            } else if (activation.activeGroupId > 0) {
                status = SystemStatus.ARMED_HOME
            }
        } else {
            status = SystemStatus.UNKNOWN
        }
        if (alarmEntries != null && alarmEntries.size > 0) {
            for (alarmEntry in alarmEntries) {
                // A NO_PING alarm, matched case-insensitively, overrides any armed or disarmed
                // status.
                if (alarmEntry.alarmName.equals("NO_PING", ignoreCase = true)) {
                    status = SystemStatus.NO_PING
                }
            }
        }
        newState.systemStatus = status
        // Storing on the model is what currentSystemState and isActiveAlarm read later.
        mCurrentSystem!!.state = newState
        mBus.post(SystemStateUpdatedEvent(mCurrentSystem!!.clientId, mCurrentSystem!!.systemId, newState))
    }

    @Subscribe
    fun onActivationSmsSent(event: ActivationSmsSentEvent?) {
        // With pendingStatus null, the message still goes out with the entry's default group id.
        val message = getActivationStartedMessage(pendingStatus)
        systemSocket.sendActivationStarted(message)
        pendingStatus = null
    }

    val currentSystemState: SystemStateModel?
        get() = if (mCurrentSystem != null) mCurrentSystem!!.state else null

    val currentSocketStatus: SystemSocketStatus
        get() = systemSocket.status ?: SystemSocketStatus.DISCONNECTED

    fun reset() {
        // Unlike unload, disconnects only when connected, and never posts an event.
        if (systemSocket.isConnected) {
            systemSocket.disconnect()
        }
        mCurrentSystem = null
    }

    fun isActiveAlarm(alarm: AlarmEntry): Boolean {
        // Needs a loaded system; returns false when there is no state or no alarm list, else
        // matches by AlarmEntry equality.
        if (mCurrentSystem!!.state == null) {
            return false
        }
        return if (mCurrentSystem!!.state!!.alarmEntries == null) {
            false
        } else mCurrentSystem!!.state!!.alarmEntries!!.contains(alarm)
    }

    companion object {
        private const val TAG = "SystemStateManager"
    }
}
