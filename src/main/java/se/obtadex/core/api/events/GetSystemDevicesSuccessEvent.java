/*
 * Delivers the device list for a client. Unlike most events here, it doesn't extend
 * AbstractSystemEvent, so it carries no system id.
 */
package se.obtadex.core.api.events;

import java.util.List;

import se.obtadex.core.models.DeviceModel;

public class GetSystemDevicesSuccessEvent {
    private final String clientId;
    /**
     * Held by reference, so callers share the list object that was passed to the constructor.
     */
    private final List<DeviceModel> devices;

    public GetSystemDevicesSuccessEvent(String clientId, List<DeviceModel> devices) {
        this.clientId = clientId;
        this.devices = devices;
    }

    public List<DeviceModel> getDevices() {
        return devices;
    }

    public String getClientId() {
        return clientId;
    }
}
