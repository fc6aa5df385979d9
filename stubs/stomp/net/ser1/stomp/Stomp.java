// Small stand-in for the Gozirra STOMP client (net.ser1.stomp), written from its callers in this app.
package net.ser1.stomp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client side of STOMP without the transport: subclasses write frames in transmit and feed read
 * frames to receive, which dispatches MESSAGE to the destination's listeners and ERROR to the
 * error listeners, on the calling (reader) thread.
 */
public abstract class Stomp {
    protected boolean _connected;
    private final Map<String, List<Listener>> listeners = new HashMap<>();
    private final List<Listener> errorListeners = new ArrayList<>();

    public abstract void disconnect(Map header);

    public void disconnect() {
        disconnect(null);
    }

    protected abstract void transmit(Command command, Map headers, String body);

    public boolean isConnected() {
        return _connected;
    }

    public void subscribe(String name, Listener listener, Map headers) {
        synchronized (listeners) {
            List<Listener> list = listeners.get(name);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(name, list);
            }
            list.add(listener);
        }
        Map<Object, Object> h = new HashMap<>();
        if (headers != null) h.putAll(headers);
        h.put("destination", name);
        transmit(Command.SUBSCRIBE, h, null);
    }

    public void send(String destination, String body) {
        Map<String, String> h = new HashMap<>();
        h.put("destination", destination);
        transmit(Command.SEND, h, body);
    }

    public void addErrorListener(Listener listener) {
        synchronized (errorListeners) {
            errorListeners.add(listener);
        }
    }

    public void receive(Command command, Map headers, String body) {
        List<Listener> targets = new ArrayList<>();
        if (command == Command.CONNECTED) {
            _connected = true;
        } else if (command == Command.MESSAGE) {
            Object dest = headers == null ? null : headers.get("destination");
            synchronized (listeners) {
                List<Listener> list = listeners.get(dest);
                if (list != null) targets.addAll(list);
            }
        } else if (command == Command.ERROR) {
            synchronized (errorListeners) {
                targets.addAll(errorListeners);
            }
        }
        for (Listener l : targets) l.message(headers, body);
    }
}
