/*
 * Response carrying a list of DeviceModel items in data, alongside the inherited success flag and
 * error.
 */
package se.obtadex.core.api.models;

import java.util.List;

import se.obtadex.core.models.DeviceModel;

public class SystemDevicesResponse extends GenericResponse {
    private List<DeviceModel> data;

    public List<DeviceModel> getData() {
        return data;
    }
}
