package se.obtadex.core.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.testing.AppFixture;
import stub.backend.BackendServer;

/** The live connection to the system: switching systems, reconnecting after a drop, a server that cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class SocketJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    private static void waitStatus(SystemSocketStatus status) {
        AppFixture.waitFor(status.name(), () -> AppFixture.app().getMSystemStateManager().getCurrentSocketStatus() == status);
    }

    @Test
    public void switchesAndReconnectsKeepOneConnectionAndAnUnreachableServerOffersReconnect() throws InterruptedException {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        // A new system becomes the current one: the first system's connection is closed
        AppFixture.setUpSystem(backend, AppFixture.OTHER_SYSTEM_ID, AppFixture.PHONE);
        waitStatus(SystemSocketStatus.CONNECTED);
        AppFixture.waitFor("one connection", () -> backend.openSockets() == 1);
        // Reconnect pressed while the dropped connection's thread still waits for its next check
        backend.dropSockets();
        waitStatus(SystemSocketStatus.DISCONNECTED);
        system.findViewById(R.id.btn_reconnect).performClick();
        waitStatus(SystemSocketStatus.CONNECTED);
        // The network comes back while the app waits to reconnect
        backend.dropSockets();
        waitStatus(SystemSocketStatus.RECONNECTING);
        ConnectivityManager cm = AppFixture.app().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(ShadowNetwork.newInstance(1));
        waitStatus(SystemSocketStatus.CONNECTED);
        // Longer than a health check (4 s) and a back-off wait: any second connection is up by then
        Thread.sleep(5000);
        assertEquals(1, backend.openSockets());

        backend.refuseSockets(true);
        backend.dropSockets();
        waitStatus(SystemSocketStatus.RECONNECTING);
        waitStatus(SystemSocketStatus.DISCONNECTED);
        backend.refuseSockets(false);
        system.findViewById(R.id.btn_reconnect).performClick();
        waitStatus(SystemSocketStatus.CONNECTED);
    }
}
