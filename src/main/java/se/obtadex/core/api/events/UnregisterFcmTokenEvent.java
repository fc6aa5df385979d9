package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries the FCM token to unregister for the given system and user.
 */
public class UnregisterFcmTokenEvent extends AbstractSystemEvent {
    private final String token;

    public UnregisterFcmTokenEvent(String systemId, String userId, String token) {
        super(systemId, userId);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
