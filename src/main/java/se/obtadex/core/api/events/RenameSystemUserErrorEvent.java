/*
 * Gives failures of the system-user rename request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class RenameSystemUserErrorEvent extends ApiErrorEvent {
    public RenameSystemUserErrorEvent(ApiError e) {
        super(e);
    }
}
