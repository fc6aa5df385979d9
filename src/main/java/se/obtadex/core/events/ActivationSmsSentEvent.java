/*
 * Empty marker event with no fields; its type alone is the message.
 */
package se.obtadex.core.events;

public class ActivationSmsSentEvent {
    public ActivationSmsSentEvent() {}
}
