/*
 * System event wrapping a SystemStateModel with the client and system ids; the state field is
 * package-private and not final.
 */
package se.obtadex.core.events;

import se.obtadex.core.models.SystemStateModel;

/**
 * Event when new system state is received.
 */
public class SystemStateReceived extends AbstractSystemEvent {
    SystemStateModel state;

    public SystemStateReceived(String clientId, String systemId, SystemStateModel state) {
        super(clientId, systemId);
        this.state = state;
    }

    public SystemStateModel getState() {
        return state;
    }
}
