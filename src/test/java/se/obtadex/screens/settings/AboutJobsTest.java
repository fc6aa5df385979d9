/*
 * Checks the Settings tab's about rows, and what the order-hardware row opens under the remote
 * config. The first test waits for the system's software revision, then reads the app and firmware
 * version titles and checks the view intent the order-hardware row starts. The second swaps remote
 * config to a file with an empty page and expects no activity to start. In a finally block it
 * restores the earlier file property and fetches again so later tests see the normal config.
 */
package se.obtadex.screens.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import se.obtadex.testing.AppFixture;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;

/** The Settings tab's "about" rows: app and firmware versions, and the order-hardware link from remote config. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /**
     * Clears earlier started activities so the one read back comes from this tap; null means the
     * tap started nothing.
     */
    private static Intent tapOrderHardware(SettingsFragment settings) {
        shadowOf(AppFixture.app()).clearNextStartedActivities();
        ListRows.tap(settings, settings.findPreference("pref_key_order_hardware"));
        return shadowOf(AppFixture.app()).getNextStartedActivity();
    }

    @Test
    public void versionsShowAndOrderHardwareOpensTheConfiguredPage() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        // Waits until the current system reports software revision 342, so the firmware row has it
        // before the tab is read.
        AppFixture.waitFor("system info", () -> "342".equals(AppFixture.app().getMSystemManager().getCurrentSystem().getSoftwareRevision()));
        // Tab 4 is Settings.
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        assertEquals("AlertAlarm Version 2.50.0", settings.findPreference("pref_key_version_info").getTitle().toString());
        assertEquals("System version: 342", settings.findPreference("pref_key_firmware_info").getTitle().toString());

        Intent page = tapOrderHardware(settings);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1/order-hardware", page.getDataString());
    }

    @Test
    public void anEmptyOrderHardwarePageOpensNothing() throws Exception {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        // Saved so the remote config file property can be put back once the test ends.
        String configured = System.getProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        File empty = File.createTempFile("remoteconfig", ".json");
        try {
            // The temp file sets order_hardware_page to an empty string, and remote config is
            // pointed at it and fetched again before the tap.
            Files.write(empty.toPath(), "{\"order_hardware_page\": \"\"}".getBytes(StandardCharsets.UTF_8));
            System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, empty.getPath());
            AppFixture.app().getFirebaseRemoteConfig().fetchAndActivate();
            assertNull(tapOrderHardware(settings));
        } finally {
            // Restoring and fetching again in finally means a failed assertion still leaves the
            // normal page configured.
            System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, configured);
            AppFixture.app().getFirebaseRemoteConfig().fetchAndActivate();
            empty.delete();
        }
    }
}
