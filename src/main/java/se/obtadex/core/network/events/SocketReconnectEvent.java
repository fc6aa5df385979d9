/*
 * Event object carrying one attempt count, set at construction and readable by getter.
 */
package se.obtadex.core.network.events;

public class SocketReconnectEvent {
    int attempt;
    public SocketReconnectEvent(int attempt){
        this.attempt = attempt;
    }

    public int getAttempt() {
        return attempt;
    }
}
