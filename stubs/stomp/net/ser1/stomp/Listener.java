// Small stand-in for the Gozirra STOMP client (net.ser1.stomp), written from its callers in this app.
package net.ser1.stomp;

import java.util.Map;

/** Called with the headers and body of a MESSAGE (subscriptions) or ERROR (error listeners) frame. */
public interface Listener {
    void message(Map headers, String body);
}
