/*
 * Gives failures of the log-entries request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class GetLogEntriesErrorEvent extends ApiErrorEvent {
    public GetLogEntriesErrorEvent(ApiError e) {
        super(e);
    }
}
