/*
 * Event holding one PIN string, final and set in the constructor.
 */
package se.obtadex.core.events;

public class SystemPinEnteredEvent {
    private final String pin;

    public SystemPinEnteredEvent(String pin) {
        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }
}
