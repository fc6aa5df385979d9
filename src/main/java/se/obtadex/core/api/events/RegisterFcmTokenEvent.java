/*
 * Request event to register an FCM token for a client and system, together with the notification
 * types to subscribe.
 */
package se.obtadex.core.api.events;

import java.util.HashSet;
import java.util.Set;

import se.obtadex.core.events.AbstractSystemEvent;

public class RegisterFcmTokenEvent extends AbstractSystemEvent {
    String token;
    /**
     * The empty HashSet initializer is always replaced by the constructor argument, so passing
     * null leaves this field null.
     */
    Set<String> notificationTypes = new HashSet<>();

    public RegisterFcmTokenEvent(String clientId, String systemId, String token, Set<String> notificationTypes) {
        super(clientId, systemId);
        this.token = token;
        this.notificationTypes = notificationTypes;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getNotificationTypes() {
        return notificationTypes;
    }
}
