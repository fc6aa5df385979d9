/*
 * Error event for a failed verification; it hands the ApiError unchanged to ApiErrorEvent.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class SystemVerifyErrorEvent extends ApiErrorEvent {
    public SystemVerifyErrorEvent(ApiError error) {
        super(error);
    }
}
