/*
 * Request event to rename one device, identified by its radio code, within a client's system.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class RenameSystemDeviceEvent extends AbstractSystemEvent {
    /**
     * Matches the int radio_code path segment of renameSystemDevice in ApiService.
     */
    private final int radioCode;
    private final String deviceName;

    public RenameSystemDeviceEvent(String clientId, String systemId, int radioCode, String deviceName) {
        super(clientId, systemId);
        this.radioCode = radioCode;
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getRadioCode() { return radioCode; }
}
