/*
 * Gives failures of the temperature-setting request their own ApiErrorEvent subtype.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class SetTemperatureSettingErrorEvent extends ApiErrorEvent {
    public SetTemperatureSettingErrorEvent(ApiError e) {
        super(e);
    }
}
