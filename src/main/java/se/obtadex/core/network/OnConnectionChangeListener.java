package se.obtadex.core.network;

/**
 * Callback pair notified when a connection is gained or lost.
 */
public interface OnConnectionChangeListener {
    void onConnected();
    void onDisconnected();
}
