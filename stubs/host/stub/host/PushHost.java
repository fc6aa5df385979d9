package se.obtadex.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Firebase host's part in the job tests: it hands the app new tokens and messages through the
 * app's messaging service, and runs the registration service the app starts, as Android would.
 */
public final class PushHost {
    private PushHost() {
    }

    public static Fcm fcm() {
        return Robolectric.buildService(Fcm.class).create().get();
    }

    /** Runs each RegistrationIntentService start the app has asked for; returns how many ran. */
    public static int runRegistrations() {
        Application app = RuntimeEnvironment.getApplication();
        int ran = 0;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (!RegistrationIntentService.class.getName().equals(next.getComponent().getClassName())) continue;
            Robolectric.buildService(RegistrationIntentService.class, next).create().get().onHandleIntent(next);
            ran++;
        }
        return ran;
    }
}
