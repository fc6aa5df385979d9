/*
 * Error event for unregistering an FCM token, passing its ApiError through to ApiErrorEvent.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class UnregisterFcmTokenErrorEvent extends ApiErrorEvent {
    public UnregisterFcmTokenErrorEvent(ApiError error) {
        super(error);
    }
}
