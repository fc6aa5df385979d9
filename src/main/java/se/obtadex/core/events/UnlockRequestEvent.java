/*
 * Immutable event holding a key, a system key and an integer request code;
 * ApplicationUnlockSuccessEvent carries the same system key and request code fields.
 */
package se.obtadex.core.events;

public class UnlockRequestEvent {
    private final String key;
    private final String systemKey;
    private final int requestCode;

    public UnlockRequestEvent(String key, String systemKey, int requestCode) {
        this.key = key;
        this.systemKey = systemKey;
        this.requestCode = requestCode;
    }

    public String getKey() {
        return key;
    }

    public String getSystemKey() {
        return systemKey;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
