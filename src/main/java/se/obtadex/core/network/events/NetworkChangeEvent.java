/*
 * Immutable message object carrying one connectivity flag, fixed at construction and read back
 * unchanged.
 */
package se.obtadex.core.network.events;

public class NetworkChangeEvent {
    private final boolean isConnected;

    public NetworkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
