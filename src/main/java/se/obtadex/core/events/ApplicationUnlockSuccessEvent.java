/*
 * Immutable event pairing a system key with an integer request code, both final and set only in
 * the constructor.
 */
package se.obtadex.core.events;

public class ApplicationUnlockSuccessEvent {
    private final String systemKey;
    private final int requestCode;

    public ApplicationUnlockSuccessEvent(String systemKey, int requestCode) {
        this.systemKey = systemKey;
        this.requestCode = requestCode;
    }

    public String getSystemKey() {
        return systemKey;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
