/*
 * Confirms a system rename and carries the name that was applied, with the client and system ids.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class RenameSystemSuccessEvent extends AbstractSystemEvent {
    private final String name;

    public RenameSystemSuccessEvent(String clientId, String systemId, String name) {
        super(clientId, systemId);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
