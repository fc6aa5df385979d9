/*
 * Event that carries one javax.crypto SecretKey, set at construction and read through getOldKey.
 */
package se.obtadex.core.events;

import javax.crypto.SecretKey;

public class ApplicationKeyChangeEvent {
    final SecretKey oldKey;

    public ApplicationKeyChangeEvent(SecretKey oldKey) {
        this.oldKey = oldKey;
    }

    public SecretKey getOldKey() {
        return oldKey;
    }
}
