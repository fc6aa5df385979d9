/*
 * Gives failures of the battery-order request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class OrderBatteriesErrorEvent extends ApiErrorEvent {
    public OrderBatteriesErrorEvent(ApiError e) {
        super(e);
    }
}
