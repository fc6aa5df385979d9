/*
 * Requests setting one message's read and deleted flags for a user within a client system.
 */
package se.obtadex.core.api.events

import se.obtadex.core.events.AbstractSystemEvent

class UpdateMessageStateEvent(
    clientId: String,
    systemId: String,
    val userId: String,
    val messageId: String,
    val isRead: Boolean,
    val isDeleted: Boolean
) : AbstractSystemEvent(clientId, systemId)
