/*
 * Pairs a SystemStateChangeRequest with the inherited client and system ids; the system key is
 * left null, and SystemStateChangeProgressEvent carries the same request type without ids.
 */
package se.obtadex.core.events;

import se.obtadex.core.models.SystemStateChangeRequest;

/**
 * Event when a system state change is requested
 */
public class SystemStateChangeRequestEvent extends AbstractSystemEvent {
    private final SystemStateChangeRequest changeRequest;

    public SystemStateChangeRequestEvent(String clientId, String systemId, SystemStateChangeRequest changeRequest) {
        super(clientId, systemId);
        this.changeRequest = changeRequest;
    }

    public SystemStateChangeRequest getChangeRequest() {
        return changeRequest;
    }
}
