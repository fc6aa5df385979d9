/*
 * Response whose data is a list of LogEntry items, next to the inherited success flag and error.
 */
package se.obtadex.core.api.models;

import java.util.List;

import se.obtadex.log.model.LogEntry;

public class LogEntriesResponse extends GenericResponse {
  List<LogEntry> data;

  public List<LogEntry> getData() {
    return data;
  }
}
