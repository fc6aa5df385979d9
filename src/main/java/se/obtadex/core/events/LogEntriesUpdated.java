package se.obtadex.core.events;

import java.util.List;

import se.obtadex.log.model.LogEntry;

/**
 * Event when new list of LogEntries has been received.
 */
public class LogEntriesUpdated extends AbstractSystemEvent {
    private List<LogEntry> entries;

    /**
     * The list is stored by reference, so later changes to it stay visible through getEntries.
     */
    public LogEntriesUpdated(String clientId, String systemId, List<LogEntry> entries) {
        super(clientId, systemId);
        this.entries = entries;
    }

    public List<LogEntry> getEntries() {
        return entries;
    }
}
