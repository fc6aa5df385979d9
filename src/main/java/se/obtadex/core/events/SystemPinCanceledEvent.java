/*
 * Empty marker event with no fields; its type alone is the signal.
 */
package se.obtadex.core.events;

public class SystemPinCanceledEvent {
    public SystemPinCanceledEvent() {
    }
}
