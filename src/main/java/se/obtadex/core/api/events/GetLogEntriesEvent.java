/*
 * Request event for log entries of a client and system, carrying a sinceId cursor value.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class GetLogEntriesEvent extends AbstractSystemEvent {
    /**
     * A primitive, so it can't be null, and every request carries a number.
     */
    private final int sinceId;

    public GetLogEntriesEvent(String clientId, String systemId, int sinceId) {
        super(clientId, systemId);
        this.sinceId = sinceId;
    }

    public int getSinceId() {
        return sinceId;
    }
}
