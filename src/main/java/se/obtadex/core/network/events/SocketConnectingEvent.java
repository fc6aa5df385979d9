/*
 * Holds no fields, so receivers can only tell it apart by type.
 */
package se.obtadex.core.network.events;

public class SocketConnectingEvent {
}
