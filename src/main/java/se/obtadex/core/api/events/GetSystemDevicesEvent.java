/*
 * Request event asking for the device list of a given client and system.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class GetSystemDevicesEvent extends AbstractSystemEvent {
    public GetSystemDevicesEvent(final String clientId, final String systemId) {
        super(clientId, systemId);
    }
}
