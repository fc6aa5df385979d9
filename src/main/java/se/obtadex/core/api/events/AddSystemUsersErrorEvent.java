/*
 * Gives failures of the add-system-users request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class AddSystemUsersErrorEvent extends ApiErrorEvent {
    public AddSystemUsersErrorEvent(ApiError e) {
        super(e);
    }
}
