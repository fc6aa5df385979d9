/*
 * Turns requests from the Otto event bus into signed alarm commands and reports results back on
 * the same bus. Each send handler looks up the system by client id, checks it, builds an
 * AlarmCommand, asks SecurityManager for a token and hands command and token to sendCommand, which
 * posts a socket or SMS send event. Socket sends get a generated message id that the Sent event
 * carries. CommandEntryReceivedEvent later maps that id to a Success or Failure, while socket
 * failures come back through onCommandFailed.
 */
package se.obtadex.core.managers

import android.util.Log

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import javax.inject.Inject
import javax.inject.Singleton

import se.obtadex.core.events.ActivationSmsSentEvent
import se.obtadex.core.events.CommandEntryReceivedEvent
import se.obtadex.core.events.CommandFailedEvent
import se.obtadex.core.events.SendActivationEvent
import se.obtadex.core.events.SendAlarmCommandEvent
import se.obtadex.core.events.SendCommandSmsEvent
import se.obtadex.core.events.SendFunctionTestEvent
import se.obtadex.core.events.SendOnOffEvent
import se.obtadex.core.events.SendTestAlarmEvent
import se.obtadex.core.events.SendingStrategy
import se.obtadex.core.models.SystemModel
import se.obtadex.log.model.FunctionTestEntry
import se.obtadex.log.model.OnOffEntry
import se.obtadex.log.model.TestAlarmEntry
import se.obtadex.utils.CrashlyticsHelper
import se.obtadex.utils.NetworkUtils

@Singleton
class CommandManager @Inject
internal constructor(
    private val bus: Bus,
    private val securityManager: SecurityManager,
    private val systemManager: SystemManager,
    private val systemStateManager: SystemStateManager,
    private val networkUtils: NetworkUtils
) {

    private val TAG = CommandManager::class.java.name

    // Registering in the constructor makes the @Subscribe handlers live as soon as the singleton
    // is injected.
    init {
        bus.register(this)
    }

    // Only socket sends get a real message id; SMS and any other strategy use 0, so their Sent
    // events carry 0.
    private fun getMessageId(strategy: SendingStrategy, clientId : String, userId: Int) : Int{
        return if (strategy === SendingStrategy.SOCKET){
            networkUtils.generateMessageId(clientId, userId)
        }
        else {
            0
        }
    }

    @Subscribe
    fun onSendOnOffEvent(event: SendOnOffEvent) {
        val system = systemManager.getSystem(event.clientId)

        // Checks apply only to version 3 and above. A missing MAC address gives NO_ENCRYPTION_KEY,
        // and a socket send to a system that is not connected gives SYSTEM_NOT_CONNECTED. Below
        // version 3 no check runs.
        var error: SendOnOffEvent.Error? = when {
            system == null -> SendOnOffEvent.Error.NO_SYSTEM_FOUND
            system.version >= 3 -> when {
                system.macAddress == null -> SendOnOffEvent.Error.NO_ENCRYPTION_KEY
                event.strategy === SendingStrategy.SOCKET && (system.state.connectionState == null || !system.state.connectionState.isConnected()) -> SendOnOffEvent.Error.SYSTEM_NOT_CONNECTED
                else -> null
            }
            else -> null
        }

        if (error == null) {

            // A null system always sets NO_SYSTEM_FOUND above, so this branch is not reached; the
            // check lets the compiler treat system as non-null below.
            if(system == null){
                CrashlyticsHelper.log("onSendOnOffEvent error: system is null")
                Log.i( TAG, "System was null when it shouldn't be")
                return
            }

            val command = AlarmCommand.OnOff(system.state.systemStatus, event.newStatus)
            // Systems with the CRYPTOV2 feature use V2 built on their base encryption key; all
            // others use V1.
            val cryptographyVersion = if (system.hasFeatureSupport(SystemModel.Feature.CRYPTOV2)) CryptographyVersion.V2(system.baseEncryptionKey) else CryptographyVersion.V1
            if (system.version >= 3) {

                // The token is built from system.systemUserId and the MAC address, while the
                // message id below uses the user's systemUserId.
                val token = securityManager.generateAlarmToken(system.systemUserId, system.macAddress, command, system.version, cryptographyVersion)
                val systemUserId = system.user.systemUserId
                var messageId = getMessageId(event.strategy, event.clientId, systemUserId)

                // The pending status is set before the token is checked, so it holds even when no
                // token comes back and nothing is sent or posted.
                systemStateManager.pendingStatus = event.newStatus
                if (token != null) {
                    sendCommand(event.strategy, command, token, system.version, messageId)
                    // These three events are posted after every successful send, whichever
                    // strategy was used.
                    bus.post(SendActivationEvent.Success(event.newStatus))
                    bus.post(SendOnOffEvent.Sent(messageId))
                    bus.post(ActivationSmsSentEvent())
                }
            } else {
                // Versions 1 and 2 are not signed here; the command goes out unsigned in a
                // SendActivationEvent together with its version and cryptography version.
                bus.post(SendActivationEvent(command, system.version, cryptographyVersion))
            }
        } else {
            // Error values are shared constants with a mutable status, so the target status is
            // written onto the constant just before it is posted.
            error.status = event.newStatus
            CrashlyticsHelper.log("onSendOnOffEvent error status: " + error.status)
            bus.post(error)
        }
    }

    @Subscribe
    fun onSendFunctionTestEvent(event: SendFunctionTestEvent) {
        val system = systemManager.getSystem(event.clientId)
        if (system == null) {
            bus.post(SendFunctionTestEvent.Error.NO_SYSTEM_FOUND)
            return
        }

        // Checks run in this order, so a version 2 system without a MAC address reports
        // NO_ENCRYPTION_KEY rather than SYSTEM_VERSION_TOO_LOW.
        val key = system.macAddress ?: run {
            bus.post(SendFunctionTestEvent.Error.NO_ENCRYPTION_KEY)
            return
        }

        if (system.version < 3) {
            bus.post(SendFunctionTestEvent.Error.SYSTEM_VERSION_TOO_LOW)
            return
        } else if (event.strategy === SendingStrategy.SOCKET && (system.state.connectionState == null || !system.state.connectionState.isConnected())) {
            bus.post(SendFunctionTestEvent.Error.SYSTEM_NOT_CONNECTED)
            return
        }

        val command = AlarmCommand.FunctionTest()
        val cryptographyVersion = if (system.hasFeatureSupport(SystemModel.Feature.CRYPTOV2)) CryptographyVersion.V2(system.baseEncryptionKey) else CryptographyVersion.V1
        val token = securityManager.generateAlarmToken(system.systemUserId, key, command, system.version, cryptographyVersion)
        var messageId = getMessageId(event.strategy, event.clientId, system.user.systemUserId)

        // With a null token nothing is sent and no event is posted.
        if (token != null) {
            sendCommand(event.strategy, command, token, system.version, messageId)
            bus.post(SendFunctionTestEvent.Sent(messageId))
        }
    }

    @Subscribe
    fun onSendTestAlarmEvent(event: SendTestAlarmEvent) {
        val system = systemManager.getSystem(event.clientId)
        if (system == null) {
            bus.post(SendTestAlarmEvent.Error.NO_SYSTEM_FOUND)
            return
        }

        val key = system.macAddress ?: run {
            bus.post(SendTestAlarmEvent.Error.NO_ENCRYPTION_KEY)
            return
        }

        if (system.version < 3) {
            bus.post(SendTestAlarmEvent.Error.SYSTEM_VERSION_TOO_LOW)
            return
        } else if (event.strategy === SendingStrategy.SOCKET && (system.state.connectionState == null || !system.state.connectionState.isConnected())) {
            bus.post(SendTestAlarmEvent.Error.SYSTEM_NOT_CONNECTED)
            return
        }

        val cryptographyVersion = if (system.hasFeatureSupport(SystemModel.Feature.CRYPTOV2)) CryptographyVersion.V2(system.baseEncryptionKey) else CryptographyVersion.V1
        // The test alarm always targets all receivers, so on version 3 the command string is
        // "030A".
        val receiver = TestAlarmReceiver.AllReceivers()
        val command = AlarmCommand.TestAlarm(receiver)
        val token = securityManager.generateAlarmToken(system.systemUserId, key, command, system.version, cryptographyVersion)
        var messageId = getMessageId(event.strategy, event.clientId, system.user.systemUserId)

        if (token != null) {
            sendCommand(event.strategy, command, token, system.version, messageId)
            bus.post(SendTestAlarmEvent.Sent(messageId))
        }
    }

    @Subscribe
    fun onCommandFailed(event: CommandFailedEvent) {
        val command = event.command
        // Only the "socket_not_available" error is reported; other errors, and WaterValve or Rssi
        // commands, are ignored.
        when (command) {
            is AlarmCommand.TestAlarm -> if (event.error == "socket_not_available") {
                bus.post(SendTestAlarmEvent.Error.SOCKET_NOT_AVAILABLE)
            }
            is AlarmCommand.FunctionTest -> if (event.error == "socket_not_available") {
                bus.post(SendFunctionTestEvent.Error.SOCKET_NOT_AVAILABLE)
            }
            is AlarmCommand.OnOff -> if (event.error == "socket_not_available") {
                CrashlyticsHelper.log("AlarmCommand.OnOff error: socket_not_available")
                // OnOff failures carry the command's target status on the shared error constant.
                SendOnOffEvent.Error.SOCKET_NOT_AVAILABLE.status = command.status
                bus.post(SendOnOffEvent.Error.SOCKET_NOT_AVAILABLE)
            }
            else -> {}
        }
    }

    @Subscribe
    fun onCommandEntryReceived(event: CommandEntryReceivedEvent) {
        val commandEntry = event.commandEntry

        // A missing message id becomes -1 in the events below.
        val messageId : Int = commandEntry.messageId ?: -1

        val sendingEvent: Any? = when (commandEntry) {
            is TestAlarmEntry -> if (commandEntry.isSuccessful()) SendTestAlarmEvent.Success(messageId) else SendTestAlarmEvent.Failure(messageId)
            is FunctionTestEntry -> when (commandEntry.deviceType) {
                // NOTHING_RECEIVED counts as a failed function test; any other device type is
                // reported as success with the radio code, device type and device status.
                FunctionTestEntry.DeviceType.NOTHING_RECEIVED -> SendFunctionTestEvent.Failure(messageId)
                else -> SendFunctionTestEvent.Success(messageId, commandEntry.radioCode, commandEntry.deviceType, commandEntry.deviceStatus)
            }
            is OnOffEntry -> if (commandEntry.isSuccessful()) SendOnOffEvent.Success() else SendOnOffEvent.Failure()
            else -> null
        }

        if (sendingEvent != null) {
            bus.post(sendingEvent)
        }
    }

    // Socket sends carry the message id and SMS sends do not; any other strategy is dropped
    // without a post.
    private fun sendCommand(strategy: SendingStrategy, command: AlarmCommand, token: String, version: Int, messageId: Int? = null) {
        when (strategy) {
            SendingStrategy.SOCKET -> bus.post(SendAlarmCommandEvent(command, version, token, messageId))
            SendingStrategy.SMS -> bus.post(SendCommandSmsEvent(command, version, token))
            else -> {}
        }
    }
}
