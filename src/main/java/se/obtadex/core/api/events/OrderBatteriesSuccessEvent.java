/*
 * Confirms a battery order and echoes the amounts map back with the client and system ids.
 */
package se.obtadex.core.api.events;

import java.util.Map;

import se.obtadex.core.events.AbstractSystemEvent;

public class OrderBatteriesSuccessEvent extends AbstractSystemEvent {
    /**
     * Held by reference, so it returns whatever map the constructor was given, even the request
     * event's own map.
     */
    private Map<String, Integer> amounts;

    public OrderBatteriesSuccessEvent(String clientId, String systemId, Map<String, Integer> amounts) {
        super(clientId, systemId);
        this.amounts = amounts;
    }

    public Map<String, Integer> getAmounts() {
        return amounts;
    }
}
