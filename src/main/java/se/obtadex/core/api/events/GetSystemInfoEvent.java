/*
 * Request event asking for the system info of a given client and system.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

public class GetSystemInfoEvent extends AbstractSystemEvent {
    public GetSystemInfoEvent(String clientId, String systemId) {
        super(clientId, systemId);
    }
}
