package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries the FCM token to unregister for the given client and system.
 */
public class UnregisterFcmTokenEvent extends AbstractSystemEvent {
    private final String token;

    public UnregisterFcmTokenEvent(String clientId, String systemId, String token) {
        super(clientId, systemId);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
