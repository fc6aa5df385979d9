/*
 * Gives failures of the system-rename request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class RenameSystemErrorEvent extends ApiErrorEvent {
    public RenameSystemErrorEvent(ApiError e) {
        super(e);
    }
}
