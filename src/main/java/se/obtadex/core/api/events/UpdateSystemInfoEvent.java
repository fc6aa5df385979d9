package se.obtadex.core.api.events;

import se.obtadex.core.events.AbstractSystemEvent;

/**
 * Carries the new system name and user name for the given client and system. Either value is stored
 * as given, even if null.
 */
public class UpdateSystemInfoEvent extends AbstractSystemEvent {
    private String systemName;
    private String userName;

    public UpdateSystemInfoEvent(String clientId, String systemId, String systemName, String userName) {
        super(clientId, systemId);
        this.systemName = systemName;
        this.userName = userName;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getUserName() {
        return userName;
    }
}
