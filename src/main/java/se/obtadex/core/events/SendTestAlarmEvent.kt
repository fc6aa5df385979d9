/*
 * Request to send a test alarm for a client's system; the Sent, Success and Failure results carry
 * the message id.
 */
package se.obtadex.core.events

import java.io.Serializable

class SendTestAlarmEvent(
    clientId: String,
    systemId: String,
    val strategy: SendingStrategy
) : AbstractSystemEvent(clientId, systemId) {

    /**
     * Defaults to sending over the socket.
     */
    constructor(clientId: String,
                systemId: String) : this(clientId, systemId, SendingStrategy.SOCKET)

    class Sent(val messageId: Int) : Serializable

    class Success(val messageId: Int) : Serializable

    class Failure(val messageId: Int) : Serializable

    /**
     * Reasons why the test alarm could not be sent.
     */
    enum class Error {
        NO_SYSTEM_FOUND,
        SYSTEM_NOT_CONNECTED,
        SYSTEM_VERSION_TOO_LOW,
        SOCKET_NOT_AVAILABLE,
        NO_ENCRYPTION_KEY
    }
}
