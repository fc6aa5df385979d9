// Stand-in for part of the Android host: the push service, which hands the app a token made on this
// machine once after its first start, and Android running the registration service the app starts.
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import se.obtadex.service.Fcm;
import se.obtadex.service.RegistrationIntentService;

public final class PushHost {
    /** The app (one per install: each Robolectric test makes a new one) that has had its token. */
    private static Application tokenHandedTo;

    private PushHost() {
    }

    /** The app's messaging service, through which the push service hands over tokens and messages. */
    public static Fcm fcm() {
        return Robolectric.buildService(Fcm.class).create().get();
    }

    /** After the app's start: the first one gets a new token, as the push service gives it. */
    static void started() {
        Application app = RuntimeEnvironment.getApplication();
        if (tokenHandedTo == app) return;
        tokenHandedTo = app;
        fcm().onNewToken("host-" + UUID.randomUUID());
    }

    /**
     * Runs each RegistrationIntentService start the app has asked for, as Android does: the service
     * handles the intent on its own thread and stops itself, then it is destroyed. Returns how many ran.
     */
    public static int runRegistrations() {
        Application app = RuntimeEnvironment.getApplication();
        int ran = 0;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (!RegistrationIntentService.class.getName().equals(next.getComponent().getClassName())) continue;
            ServiceController<RegistrationIntentService> service =
                    Robolectric.buildService(RegistrationIntentService.class, next).create().startCommand(0, ++ran);
            long end = System.currentTimeMillis() + 10000;
            while (!shadowOf(service.get()).isStoppedBySelf()) {
                if (System.currentTimeMillis() > end) throw new IllegalStateException("RegistrationIntentService did not stop");
                LockSupport.parkNanos(5_000_000);
            }
            service.destroy();
        }
        return ran;
    }
}
