/*
 * Event with just a final system id; it does not extend AbstractSystemEvent.
 */
package se.obtadex.core.events;

public class SystemCreatedEvent {
    private final String systemId;

    public SystemCreatedEvent(String systemId) {
        this.systemId = systemId;
    }

    public String getSystemId() {
        return systemId;
    }
}
