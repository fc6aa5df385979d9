/*
 * System event with only client and system ids; its system key stays null.
 */
package se.obtadex.core.events;

public class RemoveSystemEvent extends AbstractSystemEvent {
    public RemoveSystemEvent(String clientId, String systemId) {
        super(clientId, systemId);
    }
}
