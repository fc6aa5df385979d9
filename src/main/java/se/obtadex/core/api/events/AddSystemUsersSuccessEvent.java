/*
 * Reports a completed add-users request for a client and system. It carries no other data.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class AddSystemUsersSuccessEvent extends AbstractSystemEvent {
    public AddSystemUsersSuccessEvent(String clientId, String systemId) {
        super(clientId, systemId);
    }
}
