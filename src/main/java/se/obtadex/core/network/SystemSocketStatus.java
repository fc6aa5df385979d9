package se.obtadex.core.network;

/**
 * Connection states of the system socket connection, as described on each constant.
 */
public enum SystemSocketStatus {
    /**
     * Unable to connect to system due to lack of internet connection.
     */
    NO_INTERNET_CONNECTION,
    /**
     * Connected to system WebSocket and receiving updates.
     */
    CONNECTED,
    /**
     * Connecting to system WebSocket.
     */
    CONNECTING,
    /**
     * Broken WebSocket connection and reconnecting.
     */
    RECONNECTING,
    /**
     * WebSocket is disconnected.
     */
    DISCONNECTED,
    status
}
