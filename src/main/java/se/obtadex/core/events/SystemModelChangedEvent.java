/*
 * System event carrying a SystemModel, the set of SystemModel.Property values that changed, and a
 * flag telling whether this is the current system; the system key is left null.
 */
package se.obtadex.core.events;

import java.util.EnumSet;

import se.obtadex.core.models.SystemModel;

public class SystemModelChangedEvent extends AbstractSystemEvent {
    private final SystemModel system;
    /**
     * The EnumSet is stored and returned as the same reference, so receivers see later changes to
     * it.
     */
    private final EnumSet<SystemModel.Property> updatedProperties;
    private final boolean isCurrentSystem;

    public SystemModelChangedEvent(String clientId, String systemId, SystemModel system, EnumSet<SystemModel.Property> updatedProperties, boolean isCurrentSystem) {
        super(clientId, systemId);

        this.system = system;
        this.updatedProperties = updatedProperties;
        this.isCurrentSystem = isCurrentSystem;
    }

    public SystemModel getSystem() {
        return system;
    }

    public EnumSet<SystemModel.Property> getUpdatedProperties() {
        return updatedProperties;
    }

    public boolean isCurrentSystem() {
        return isCurrentSystem;
    }
}
