/*
 * System event that carries a SystemPartialModel beside the inherited client and system ids; its
 * system key is always null because the constructor passes none.
 */
package se.obtadex.core.events;

import se.obtadex.core.models.SystemPartialModel;

public class CurrentSystemChangedEvent extends AbstractSystemEvent {
    private final SystemPartialModel systemPartial;

    public CurrentSystemChangedEvent(String clientId, String systemId, SystemPartialModel systemPartial) {
        super(clientId, systemId);
        this.systemPartial = systemPartial;
    }

    public SystemPartialModel getSystemPartial() {
        return systemPartial;
    }
}
