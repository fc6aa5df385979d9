package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries the phone number on top of the system and user ids passed to the base event.
 */
public class SystemAuthenticateEvent extends AbstractSystemEvent {
    private final String phoneNumber;

    public SystemAuthenticateEvent(String systemId, String userId, String phoneNumber) {
        super(systemId, userId);
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
