/*
 * Request event for a battery order. It carries a map from string keys to integer amounts for a
 * client and system.
 */
package se.obtadex.core.api.events;

import java.util.Map;

import se.obtadex.core.events.AbstractSystemEvent;

public class OrderBatteriesEvent extends AbstractSystemEvent {
    /**
     * The map is stored by reference, so later edits by the caller show up in getAmounts.
     */
    private Map<String, Integer> amounts;

    public OrderBatteriesEvent(String clientId, String systemId, Map<String, Integer> amounts) {
        super(clientId, systemId);
        this.amounts = amounts;
    }

    public Map<String, Integer> getAmounts() {
        return amounts;
    }
}
