/*
 * A fieldless event object whose class is its only information.
 */
package se.obtadex.core.network.events;

public class SocketDisconnectEvent {
}
