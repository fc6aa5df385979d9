/*
 * Requests a user's messages for one client system, filtered by sinceId.
 */
package se.obtadex.core.api.events

import se.obtadex.core.events.AbstractSystemEvent

class GetMessagesEvent(
    clientId: String,
    systemId: String,
    val userId: String,
    val sinceId: Int
) : AbstractSystemEvent(clientId, systemId)
