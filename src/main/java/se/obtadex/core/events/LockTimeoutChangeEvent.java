/*
 * Event holding one long time value, set once in the constructor.
 */
package se.obtadex.core.events;

public class LockTimeoutChangeEvent {
    private long time;

    public LockTimeoutChangeEvent(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
