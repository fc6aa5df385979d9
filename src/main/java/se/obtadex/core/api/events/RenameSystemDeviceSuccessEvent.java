/*
 * Confirms a device rename, echoing the radio code and new name back with the client and system
 * ids.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class RenameSystemDeviceSuccessEvent extends AbstractSystemEvent {
    /**
     * Carrying both values lets a subscriber update the matching device without a new fetch.
     */
    private final int radioCode;
    private final String deviceName;

    public RenameSystemDeviceSuccessEvent(String clientId, String systemId, int radioCode, String deviceName) {
        super(clientId, systemId);
        this.radioCode = radioCode;
        this.deviceName = deviceName;
    }

    public int getRadioCode() { return radioCode; }

    public String getDeviceName() {
        return deviceName;
    }
}
