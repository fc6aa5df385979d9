/*
 * Request to run a function test on one client's system, sent over SMS or the socket. The nested
 * Sent, Failure and Success results all carry the message id. Success also adds the radio code,
 * device type and device status.
 */
package se.obtadex.core.events

import java.io.Serializable

import se.obtadex.log.model.FunctionTestEntry

class SendFunctionTestEvent(
        clientId: String,
        systemId: String,
        val strategy: SendingStrategy
) : AbstractSystemEvent(clientId, systemId) {

    /**
     * Without a strategy, the test goes over the socket.
     */
    constructor(clientId: String,
                systemId: String) : this(clientId, systemId, SendingStrategy.SOCKET)

    class Sent(val messageId: Int) : Serializable

    class Failure(val messageId: Int) : Serializable

    class Success(
            val messageId: Int,
            val radioCode: Int,
            val deviceType: FunctionTestEntry.DeviceType,
            val deviceStatus: FunctionTestEntry.DeviceStatus
    ) : Serializable

    /**
     * Reasons why the function test could not be sent.
     */
    enum class Error : Serializable {
        NO_SYSTEM_FOUND,
        SYSTEM_VERSION_TOO_LOW,
        SYSTEM_NOT_CONNECTED,
        NO_ENCRYPTION_KEY,
        SOCKET_NOT_AVAILABLE
    }
}
