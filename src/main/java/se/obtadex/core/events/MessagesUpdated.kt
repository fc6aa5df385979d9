/*
 * Event listing the ids of messages that changed for a client and system.
 */
package se.obtadex.core.events

class MessagesUpdated(
        clientId: String,
        systemId: String,
        val messageIds: List<String>
) : AbstractSystemEvent(clientId, systemId)
