/*
 * Event holding one key string, stored in mKey and read through getKey.
 */
package se.obtadex.core.events;

/**
 * PIN verification successful
 */
public class PinVerificationSuccessEvent {
    private String mKey;

    public PinVerificationSuccessEvent(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
