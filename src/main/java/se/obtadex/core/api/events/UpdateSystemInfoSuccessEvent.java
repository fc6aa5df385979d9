/*
 * Holds the system name and user name after an update. Unlike the request event, it extends
 * nothing, so it carries no client or system id.
 */
package se.obtadex.core.api.events;

public class UpdateSystemInfoSuccessEvent {
    private String systemName;
    private String userName;

    public UpdateSystemInfoSuccessEvent(String systemName, String userName) {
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
