/*
 * Data-free event; nothing but its class type conveys meaning to receivers.
 */
package se.obtadex.core.network.events;

public class SocketTryReconnectEvent {
}
