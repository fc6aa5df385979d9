package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries only the system and user ids. The token is not included.
 */
public class UnregisterFcmTokenSuccessEvent extends AbstractSystemEvent {
    public UnregisterFcmTokenSuccessEvent(String systemId, String userId) {
        super(systemId, userId);
    }
}
