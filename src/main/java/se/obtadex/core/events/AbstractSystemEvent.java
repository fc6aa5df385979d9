/*
 * Base for events about one system, holding a client id, a system id and an optional system key
 * that subclass constructors set once.
 */
package se.obtadex.core.events;

public abstract class AbstractSystemEvent {
    private String clientId;
    private String systemId;
    private String systemKey;

    public AbstractSystemEvent(String clientId, String systemId, String systemKey) {
        this.clientId = clientId;
        this.systemId = systemId;
        this.systemKey = systemKey;
    }

    /**
     * The system key stays null here.
     */
    public AbstractSystemEvent(String clientId, String systemId) {
        this(clientId, systemId, null);
    }

    public String getClientId() {
        return clientId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getSystemKey() {
        return systemKey;
    }
}
