/*
 * System event that adds a master flag, a SystemInfoResult and a flag for using the system as
 * current to the inherited client and system ids; the system key is left null.
 */
package se.obtadex.core.events;

import se.obtadex.core.api.models.SystemInfoResult;

public class CreateSystemEvent extends AbstractSystemEvent {
    private final boolean isMaster;
    private SystemInfoResult systemInfo;
    private boolean useAsCurrent;

    /**
     * Shorter form that sets useAsCurrent to false.
     */
    public CreateSystemEvent(String clientId, String systemId, boolean isMaster, SystemInfoResult systemInfo) {
        this(clientId, systemId, isMaster, systemInfo, false);
    }

    public CreateSystemEvent(String clientId, String systemId, boolean isMaster, SystemInfoResult systemInfo, boolean useAsCurrent) {
        super(clientId, systemId);
        this.isMaster = isMaster;
        this.systemInfo = systemInfo;
        this.useAsCurrent = useAsCurrent;
    }

    public SystemInfoResult getSystemInfo() {
        return systemInfo;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public boolean getUseAsCurrent() {
        return useAsCurrent;
    }
}
