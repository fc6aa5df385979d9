package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Request to store a device's temperature settings; min, max and offset may be null. They stay
 * strings exactly as sent, with no numeric parsing or range check.
 */
public class SetTemperatureSettingEvent extends AbstractSystemEvent {
    private String deviceId;
    private String min;
    private String max;
    private String offset;

    public SetTemperatureSettingEvent(String clientId, String systemId, String systemKey, String deviceId, String min, String max, String offset) {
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
