package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Uses the three-argument super constructor, which also passes the system key. min, max and
 * offset stay strings exactly as sent, with no numeric parsing or range check.
 */
public class SetTemperatureSettingSuccessEvent extends AbstractSystemEvent {
    private String deviceId;
    private String min;
    private String max;
    private String offset;

    public SetTemperatureSettingSuccessEvent(String clientId, String systemId, String systemKey, String deviceId, String min, String max, String offset) {
        super(clientId, systemId, systemKey);
        this.deviceId = deviceId;
        this.min = min;
        this.max = max;
        this.offset = offset;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getOffset() {
        return offset;
    }
}
