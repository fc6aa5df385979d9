package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Request to rename a user of a system to the given name.
 */
public class RenameSystemUserEvent extends AbstractSystemEvent {
    private final String userId;
    private final String name;

    public RenameSystemUserEvent(String clientId, String systemId, String userId, String name) {
        super(clientId, systemId);
        this.userId = userId;
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
