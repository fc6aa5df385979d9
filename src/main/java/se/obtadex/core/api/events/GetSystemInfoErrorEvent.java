/*
 * Gives failures of the system-info request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class GetSystemInfoErrorEvent extends ApiErrorEvent {
    public GetSystemInfoErrorEvent(ApiError e) {
        super(e);
    }
}
