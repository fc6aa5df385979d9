/*
 * Gives failures of the system-devices request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class GetSystemDevicesErrorEvent extends ApiErrorEvent {
    public GetSystemDevicesErrorEvent(ApiError e) {
        super(e);
    }
}
