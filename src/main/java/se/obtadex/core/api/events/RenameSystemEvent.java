/*
 * Request event carrying the new name for a client's system.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class RenameSystemEvent extends AbstractSystemEvent {
    private final String name;

    public RenameSystemEvent(String clientId, String systemId, String name) {
        super(clientId, systemId);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
