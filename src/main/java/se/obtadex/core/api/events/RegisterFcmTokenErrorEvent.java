/*
 * Gives failures of the FCM token registration request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class RegisterFcmTokenErrorEvent extends ApiErrorEvent {
    public RegisterFcmTokenErrorEvent(ApiError e) {
        super(e);
    }
}
