/*
 * Request event asking for the user list of a given client and system.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class GetSystemUsersEvent extends AbstractSystemEvent {
    public GetSystemUsersEvent(final String clientId, final String systemId) {
        super(clientId, systemId);
    }
}
