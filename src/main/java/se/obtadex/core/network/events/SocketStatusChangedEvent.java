/*
 * Immutable event wrapping a single SystemSocketStatus, stored as given at construction and
 * returned unchanged by getStatus.
 */
package se.obtadex.core.network.events;

import se.obtadex.core.network.SystemSocketStatus;

public class SocketStatusChangedEvent {
    private final SystemSocketStatus status;

    public SocketStatusChangedEvent(SystemSocketStatus status) {
        this.status = status;
    }

    public SystemSocketStatus getStatus() {
        return status;
    }
}
