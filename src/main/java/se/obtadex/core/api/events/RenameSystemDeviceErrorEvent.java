/*
 * Gives failures of the device-rename request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class RenameSystemDeviceErrorEvent extends ApiErrorEvent {
    public RenameSystemDeviceErrorEvent(ApiError e) {
        super(e);
    }
}
