/*
 * Error event for a failed system info update, handing the ApiError to ApiErrorEvent.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class UpdateSystemInfoErrorEvent extends ApiErrorEvent {
    public UpdateSystemInfoErrorEvent(ApiError error) {
        super(error);
    }
}
