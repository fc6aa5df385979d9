/*
 * Request to switch a system to a new status over SMS or the socket. Nested types report the send,
 * its failure, its success or an error.
 */
package se.obtadex.core.events

import java.io.Serializable

import se.obtadex.core.SystemStatus

class SendOnOffEvent(
        clientId: String,
        systemId: String,
        val newStatus: SystemStatus,
        val strategy: SendingStrategy
) : AbstractSystemEvent(clientId, systemId) {

    /**
     * The strategy defaults to SOCKET.
     */
    constructor(clientId: String, systemId: String, newStatus: SystemStatus) :
            this(clientId, systemId, newStatus, SendingStrategy.SOCKET)

    class Sent(val messageId: Int) : Serializable

    class Failure : Serializable

    class Success : Serializable

    enum class Error : Serializable {
        NO_SYSTEM_FOUND,
        SYSTEM_VERSION_TOO_LOW,
        SYSTEM_NOT_CONNECTED,
        NO_ENCRYPTION_KEY,
        SOCKET_NOT_AVAILABLE;
        /**
         * Each enum constant is a single shared instance, so a status set on one constant stays
         * visible to every later use of it.
         */
        var status: SystemStatus? = null
    }
}
