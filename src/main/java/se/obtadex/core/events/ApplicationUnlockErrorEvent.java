/*
 * Error event carrying a type string and an optional lock-until time in milliseconds.
 */
package se.obtadex.core.events;

public class ApplicationUnlockErrorEvent {
    private String type;
    private long lockedUntilMillis;

    public ApplicationUnlockErrorEvent(String type, long lockedUntilMillis) {
        this.type = type;
        this.lockedUntilMillis = lockedUntilMillis;
    }

    /**
     * With this constructor lockedUntilMillis keeps Java's default of 0.
     */
    public ApplicationUnlockErrorEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public long getLockedUntilMillis() {
        return lockedUntilMillis;
    }
}
