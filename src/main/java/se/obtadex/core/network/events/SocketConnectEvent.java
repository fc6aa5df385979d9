/*
 * Carries no data; only its type tells it apart from other events.
 */
package se.obtadex.core.network.events;

public class SocketConnectEvent {
}
