/*
 * System event that, unlike RemoveSystemEvent, also passes a system key to the base.
 */
package se.obtadex.core.events;

public class SystemRemovedEvent extends AbstractSystemEvent {
    public SystemRemovedEvent(String clientId, String systemId, String systemKey) {
        super(clientId, systemId, systemKey);
    }
}
