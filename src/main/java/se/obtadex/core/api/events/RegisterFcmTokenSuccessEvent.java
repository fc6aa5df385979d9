/*
 * Confirms an FCM token registration and carries the notification types that were registered.
 */
package se.obtadex.core.api.events;

import java.util.Set;

import se.obtadex.core.events.AbstractSystemEvent;

public class RegisterFcmTokenSuccessEvent extends AbstractSystemEvent {
    /**
     * Final but held by reference, so the set's contents can still change through other holders.
     */
    private final Set<String> notificationTypes;

    public RegisterFcmTokenSuccessEvent(String clientId, String systemId, Set<String> notificationTypes) {
        super(clientId, systemId);
        this.notificationTypes = notificationTypes;
    }

    public Set<String> getNotificationTypes() {
        return notificationTypes;
    }
}
