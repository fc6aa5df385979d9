package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries the phone number on top of the client and system ids passed to the base event.
 */
public class SystemAuthenticateEvent extends AbstractSystemEvent {
    private final String phoneNumber;

    public SystemAuthenticateEvent(String clientId, String systemId, String phoneNumber) {
        super(clientId, systemId);
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
