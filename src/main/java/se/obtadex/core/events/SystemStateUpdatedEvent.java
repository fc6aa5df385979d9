package se.obtadex.core.events;

import se.obtadex.core.models.SystemStateModel;

/**
 * Raised when the state of a system has been updated.
 */
public class SystemStateUpdatedEvent extends AbstractSystemEvent {
    /**
     * Public and not final, so any holder of the event can replace the state.
     */
    public SystemStateModel state;

    public SystemStateUpdatedEvent(String clientId, String systemId, SystemStateModel state) {
        super(clientId, systemId);

        this.state = state;
    }

    public SystemStateModel getState() {
        return state;
    }
}
