/*
 * Request event tagged with a UUID; generateRequestId makes a fresh random one for callers to pass
 * in.
 */
package se.obtadex.core.events;

import java.util.UUID;

public class PickContactRequestEvent {
    private final UUID requestId;

    public PickContactRequestEvent(UUID requestId) {
        this.requestId = requestId;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public static UUID generateRequestId() {
        return UUID.randomUUID();
    }
}
