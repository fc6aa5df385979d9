/*
 * System event with client and system ids only; the system key stays null.
 */
package se.obtadex.core.events;

public class SwitchCurrentSystem extends AbstractSystemEvent {
    public SwitchCurrentSystem(String clientId, String systemId) {
        super(clientId, systemId);
    }
}
