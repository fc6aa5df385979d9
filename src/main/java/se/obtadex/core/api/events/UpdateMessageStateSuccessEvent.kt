/*
 * Confirms a message state change, echoing its id and the read and deleted flags.
 */
package se.obtadex.core.api.events

import se.obtadex.core.events.AbstractSystemEvent

class UpdateMessageStateSuccessEvent(
    clientId: String,
    systemId: String,
    val messageId: String,
    val isRead: Boolean,
    val isDeleted: Boolean
) : AbstractSystemEvent(clientId, systemId)
