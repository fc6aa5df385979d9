/*
 * Empty marker event with no fields; only its type carries meaning.
 */
package se.obtadex.core.events;

public class UnloadCurrentSystemEvent {
    public UnloadCurrentSystemEvent() {
    }
}
