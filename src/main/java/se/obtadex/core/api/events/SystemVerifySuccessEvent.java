package se.obtadex.core.api.events;

/**
 * Not an AbstractSystemEvent, so it carries no system id. It holds only the client id and
 * the master flag.
 */
public class SystemVerifySuccessEvent {
    private String clientId;
    private boolean isMaster;

    public SystemVerifySuccessEvent(String clientId, boolean isMaster) {
        this.clientId = clientId;
        this.isMaster = isMaster;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public String getClientId() {
        return clientId;
    }
}
