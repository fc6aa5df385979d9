/*
 * Delivers the fetched messages for the client and system named in the event.
 */
package se.obtadex.core.api.events

import se.obtadex.core.events.AbstractSystemEvent
import se.obtadex.core.models.MessageModel

class GetMessagesSuccessEvent(
    clientId: String,
    systemId: String,
    val messages: List<MessageModel>
) : AbstractSystemEvent(clientId, systemId)
