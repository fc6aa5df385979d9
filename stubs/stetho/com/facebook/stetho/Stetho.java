// Small stand-in for Facebook's Stetho debug bridge, written from its callers in this app; it does nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
