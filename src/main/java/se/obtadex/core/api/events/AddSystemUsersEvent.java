/*
 * Request event that names the client and system and lists the phone numbers to add as users.
 */
package se.obtadex.core.api.events;

import java.util.List;

import se.obtadex.core.events.AbstractSystemEvent;

public class AddSystemUsersEvent extends AbstractSystemEvent {
    /**
     * The list is kept by reference, so later changes by the caller show through getPhoneNumbers.
     */
    private final List<String> phoneNumbers;

    public AddSystemUsersEvent(String clientId, String systemId, List<String> phoneNumbers) {
        super(clientId, systemId);
        this.phoneNumbers = phoneNumbers;
    }

    public List<String> getPhoneNumbers() {
        return phoneNumbers;
    }
}
