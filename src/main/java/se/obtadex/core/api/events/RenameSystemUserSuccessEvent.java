package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Echoes the renamed user and the new name, so subscribers can update without fetching again.
 */
public class RenameSystemUserSuccessEvent extends AbstractSystemEvent {
    private final String userId;
    private final String name;

    public RenameSystemUserSuccessEvent(String clientId, String systemId, String userId, String name) {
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
