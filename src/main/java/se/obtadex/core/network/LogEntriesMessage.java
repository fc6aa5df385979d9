/*
 * Message carrying a list of log entries. With no setter, the list stays null unless field-level
 * deserialization fills it.
 */
package se.obtadex.core.network;

import java.util.List;

import se.obtadex.log.model.LogEntry;

public class LogEntriesMessage extends SystemMessage {
    protected List<LogEntry> data;

    public LogEntriesMessage() {
    }

    public List<LogEntry> getData() {
        return data;
    }
}
