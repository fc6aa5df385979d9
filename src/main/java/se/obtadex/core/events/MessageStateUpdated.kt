/*
 * Event signalling that message state changed for one client and system.
 */
package se.obtadex.core.events

class MessageStateUpdated(clientId: String, systemId: String) : AbstractSystemEvent(clientId, systemId)
