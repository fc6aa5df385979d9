/*
 * Immutable event pairing a system key with a set of notification type strings; the set is stored
 * as the same reference, so later changes by the sender show through the getter.
 */
package se.obtadex.core.events;

import java.util.Set;

public class RefreshFcmRegistrationEvent {
    private final String systemKey;
    private final Set<String> notificationTypes;

    public RefreshFcmRegistrationEvent(String systemKey, Set<String> notificationTypes) {
        this.systemKey = systemKey;
        this.notificationTypes = notificationTypes;
    }

    public String getSystemKey() {
        return systemKey;
    }

    public Set<String> getNotificationTypes() {
        return notificationTypes;
    }
}
