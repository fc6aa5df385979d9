/*
 * Gives failures of the system-users request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class GetSystemUsersErrorEvent extends ApiErrorEvent {
    public GetSystemUsersErrorEvent(ApiError e) {
        super(e);
    }
}
