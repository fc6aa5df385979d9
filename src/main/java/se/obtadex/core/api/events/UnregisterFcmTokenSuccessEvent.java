package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries only the client and system ids. The token is not included.
 */
public class UnregisterFcmTokenSuccessEvent extends AbstractSystemEvent {
    public UnregisterFcmTokenSuccessEvent(String clientId, String systemId) {
        super(clientId, systemId);
    }
}
