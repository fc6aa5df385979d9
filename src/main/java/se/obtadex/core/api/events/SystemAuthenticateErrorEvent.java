/*
 * Gives failures of the system authentication request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class SystemAuthenticateErrorEvent extends ApiErrorEvent {
    public SystemAuthenticateErrorEvent(ApiError e) {
        super(e);
    }
}
