/*
 * Orders log entries by date with the latest first; a null date on either entry makes compare
 * throw.
 */
package se.obtadex.log.components;

import java.util.Comparator;

import se.obtadex.log.model.LogEntry;

public class LogDateSorter implements Comparator<LogEntry> {
    @Override
    public int compare(LogEntry logEntry, LogEntry otherEntry) {
        return otherEntry.getLogDate().compareTo(logEntry.getLogDate());
    }
}
