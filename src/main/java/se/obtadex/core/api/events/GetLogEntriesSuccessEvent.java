/*
 * Delivers fetched log entries together with the client and system ids they belong to.
 */
package se.obtadex.core.api.events;

import java.util.List;

import se.obtadex.core.events.AbstractSystemEvent;
import se.obtadex.log.model.LogEntry;

public class GetLogEntriesSuccessEvent extends AbstractSystemEvent {
    /**
     * Not final and stored by reference, so getEntries returns the same list object that was
     * passed in.
     */
    private List<LogEntry> entries;

    public GetLogEntriesSuccessEvent(String clientId, String systemId, List<LogEntry> entries) {
        super(clientId, systemId);
        this.entries = entries;
    }

    public List<LogEntry> getEntries() {
        return entries;
    }
}
