package se.obtadex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import air.se.detectlarm.AlertAlarm.Application;
import se.obtadex.core.api.events.GetLogEntriesSuccessEvent;
import se.obtadex.core.api.events.GetSystemDevicesSuccessEvent;
import se.obtadex.core.api.events.GetSystemInfoEvent;
import se.obtadex.core.api.events.GetSystemInfoSuccessEvent;
import se.obtadex.core.api.events.GetSystemUsersSuccessEvent;
import se.obtadex.core.api.events.SystemAuthenticateEvent;
import se.obtadex.core.api.events.SystemAuthenticateSuccessEvent;
import se.obtadex.core.api.events.SystemVerifyEvent;
import se.obtadex.core.api.events.SystemVerifySuccessEvent;
import se.obtadex.core.events.CreateSystemEvent;
import se.obtadex.core.events.SystemCreatedEvent;
import se.obtadex.core.events.UnlockRequestEvent;
import stub.backend.BackendServer;
import stub.host.AppHost;
import stub.host.PushHost;
import stub.host.Screens;

/**
 * Shared steps of the job tests: the back-end stand-in, waiting for the app's network answers, and a
 * system set up through the app's own events (the same ones the wizard posts), then unlocked with the PIN.
 */
public final class AppFixture {
    public static final String SYSTEM_ID = "461000001";
    public static final String OTHER_SYSTEM_ID = "462000002";
    public static final String PHONE = "+46701234567";
    public static final String PIN = "123456";

    private AppFixture() {
    }

    /** Starts the back end once and points the app at it: call it in @BeforeClass, before the app is made. */
    public static BackendServer host() {
        try {
            return AppHost.backend();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The back end, re-seeded, for a test that starts now. */
    public static BackendServer backend() {
        try {
            BackendServer backend = host();
            backend.reset();
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as the app's network answers arrive; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Collects what the app posts on its bus. */
    public static class Events {
        public final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onAuthenticated(SystemAuthenticateSuccessEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onVerified(SystemVerifySuccessEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onInfo(GetSystemInfoSuccessEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onCreated(SystemCreatedEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onDevices(GetSystemDevicesSuccessEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onUsers(GetSystemUsersSuccessEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onLog(GetLogEntriesSuccessEvent event) {
            seen.add(event);
        }

        public long count(Class<?> type) {
            return seen.stream().filter(type::isInstance).count();
        }

        @SuppressWarnings("unchecked")
        public <T> T await(Class<T> type) {
            waitFor(type.getSimpleName(), () -> seen.stream().anyMatch(type::isInstance));
            return (T) seen.stream().filter(type::isInstance).findFirst().get();
        }
    }

    /**
     * Sets up a system as the wizard does (authenticate, verify with the SMS code, read its info, set the
     * app PIN when none is set, create it as the current system).
     */
    public static void setUpSystem(BackendServer backend, String systemId, String phone) {
        Application app = app();
        Events events = new Events();
        app.getMBus().register(events);
        try {
            app.getMBus().post(new SystemAuthenticateEvent(null, systemId, phone));
            events.await(SystemAuthenticateSuccessEvent.class);
            app.getMBus().post(new SystemVerifyEvent(null, systemId, phone, backend.lastSmsCode(phone)));
            SystemVerifySuccessEvent verified = events.await(SystemVerifySuccessEvent.class);
            app.getMBus().post(new GetSystemInfoEvent(verified.getClientId(), systemId));
            GetSystemInfoSuccessEvent info = events.await(GetSystemInfoSuccessEvent.class);
            if (!app.getMSecurityManager().hasAppKey()) {
                app.getMSecurityManager().setApplicationPin(PIN);
            }
            app.getMBus().post(new CreateSystemEvent(verified.getClientId(), systemId, verified.isMaster(), info.getInfo(), true));
            events.await(SystemCreatedEvent.class);
            // The new system's log (fetched, and sent on the socket) comes in while the user is still at the setup's end.
            waitFor("the system's log", () -> events.count(GetLogEntriesSuccessEvent.class) >= 2);
            // The host runs the push registration the new system asks for at once, as Android would.
            PushHost.runRegistrations();
        } finally {
            app.getMBus().unregister(events);
        }
    }

    /** A set-up system, then the app started and unlocked with the PIN: returns the screen that shows. */
    public static Activity unlocked(BackendServer backend) {
        setUpSystem(backend, SYSTEM_ID, PHONE);
        Screens.launch();
        app().getMBus().post(new UnlockRequestEvent(PIN, null, 0));
        waitFor("unlock", () -> app().isUnlocked());
        return Screens.follow();
    }
}
