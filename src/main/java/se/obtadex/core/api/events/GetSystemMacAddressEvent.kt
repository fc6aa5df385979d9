/*
 * Requests the MAC address of the system identified by clientId and systemId.
 */
package se.obtadex.core.api.events

import se.obtadex.core.events.AbstractSystemEvent

class GetSystemMacAddressEvent(
    clientId: String,
    systemId: String
) : AbstractSystemEvent(clientId, systemId)
