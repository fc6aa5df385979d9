/*
 * Event pairing a request UUID with a phone number string, so it can be matched to a
 * PickContactRequestEvent holding the same id.
 */
package se.obtadex.core.events;

import java.util.UUID;

public class PickContactResponseEvent {
    private UUID requestId;
    private String phoneNumber;

    public PickContactResponseEvent(UUID requestId, String phoneNumber) {
        this.requestId = requestId;
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public UUID getRequestId() {
        return requestId;
    }
}
