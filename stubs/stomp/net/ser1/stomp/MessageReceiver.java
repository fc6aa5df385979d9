// Small stand-in for the Gozirra STOMP client (net.ser1.stomp), written from its callers in this app.
package net.ser1.stomp;

import java.util.Map;

/** Gets every frame a Receiver reads. */
public interface MessageReceiver {
    void receive(Command command, Map headers, String body);

    void disconnect();

    boolean isClosed();
}
