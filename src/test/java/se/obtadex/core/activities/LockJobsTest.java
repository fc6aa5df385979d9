/*
 * Robolectric tests of the PIN lock screen and auto-lock, driving the app through AppFixture, Keys
 * and Screens. The tests cover a wrong PIN and then the right one, the one-minute time lock after
 * five failures, a lock that still holds after twenty-one failures spread over shifted Joda time,
 * and unlocking when the stored systems list cannot be read. Also tested: system info that arrives
 * after a lock event, a PIN check run for a caller through VERIFY_REQUEST_CODE, and the app
 * locking after ten seconds in the background.
 */
package se.obtadex.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;

import org.joda.time.DateTimeUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.api.events.GetSystemInfoEvent;
import se.obtadex.core.api.events.GetSystemInfoSuccessEvent;
import se.obtadex.core.events.LockApplicationEvent;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.screens.SystemActivity;
import se.obtadex.screens.settings.SettingsFragment;
import se.obtadex.screens.settings.system.SystemSettingsActivity;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.Keys;
import se.obtadex.testing.ListRows;
import stub.host.Screens;

/** The lock screen: unlocking with the PIN, its error and time lock, PIN checks for callers, and the auto-lock. */
@RunWith(RobolectricTestRunner.class)
public class LockJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /**
     * Returns the text of the incorrect-PIN label, where both the wrong-PIN message and the
     * time-lock message appear.
     */
    private static String error(Activity lock) {
        return ((TextView) lock.findViewById(R.id.txt_incorrect_pin)).getText().toString();
    }

    @Test
    public void aWrongPinShowsItsErrorAndTheRightOneOpensTheSystem() {
        AppFixture.setUpSystem(AppFixture.backend(), AppFixture.SYSTEM_ID, AppFixture.PHONE);
        // With a system set up, a launcher-style start lands on the lock screen.
        Activity lock = Screens.launch();
        assertEquals(LockActivity.class, lock.getClass());

        Keys.unlock(lock, "654321");
        assertEquals("Incorrect PIN. Please try again.", error(lock));
        assertFalse(AppFixture.app().isUnlocked());

        Keys.unlock(lock, AppFixture.PIN);
        Activity system = Screens.follow();
        assertEquals(SystemActivity.class, system.getClass());
        assertTrue("the lock screen ends with its task", lock.isDestroyed());
        assertTrue(Screens.describe(system), Screens.texts(system.getWindow().getDecorView()).contains("Villa Ek"));
        ViewGroup.MarginLayoutParams bar = (ViewGroup.MarginLayoutParams) system.findViewById(R.id.toolbar).getLayoutParams();
        View header = system.findViewById(R.id.img_header);
        // Example: a top margin of 24 and a toolbar height of 56 need a header height of 24 + 2 *
        // 56 = 136.
        assertEquals("the header spans the status bar and twice the toolbar", bar.topMargin + 2 * bar.height, header.getLayoutParams().height);
    }

    @Test
    public void fiveWrongPinsLockTheScreenForAMinuteEvenForTheRightPin() {
        AppFixture.setUpSystem(AppFixture.backend(), AppFixture.SYSTEM_ID, AppFixture.PHONE);
        Activity lock = Screens.launch();
        // Tries 000001 to 000004 each fail with only the plain error.
        for (int i = 1; i <= 4; i++) {
            Keys.unlock(lock, "00000" + i);
            assertEquals("Incorrect PIN. Please try again.", error(lock));
        }
        Keys.unlock(lock, "000005");
        // The fifth failure starts the one-minute lock; 59 or 60 allows for a second that passes
        // during the test.
        assertTrue(error(lock), error(lock).matches("Incorrect PIN. Try again in (59|60) seconds."));

        Keys.unlock(lock, AppFixture.PIN);
        // The correct PIN is refused while the lock lasts; 50 to 60 seconds allows for time spent
        // since the lock began.
        assertTrue(error(lock), error(lock).matches("Too many attempts. The app is locked for (5\\d|60) seconds."));
        assertFalse(AppFixture.app().isUnlocked());
    }

    @Test
    public void theTwentyFirstWrongPinStillLocksTheScreen() {
        AppFixture.setUpSystem(AppFixture.backend(), AppFixture.SYSTEM_ID, AppFixture.PHONE);
        Activity lock = Screens.launch();
        try {
            for (int i = 1; i <= 21; i++) {
                // 50 days pass before each try: the 20th failure's lock lasts 2^15 minutes.
                DateTimeUtils.setCurrentMillisOffset(i * 50L * 24 * 3600 * 1000);
                // 50L keeps the offset in long arithmetic: at i = 21 it is 21 * 4,320,000,000 =
                // 90,720,000,000 ms, far beyond int range. 2^15 minutes is 32,768 minutes, under
                // 23 days, so each earlier lock has run out before the next try.
                Keys.unlock(lock, "000000");
            }
            Keys.unlock(lock, AppFixture.PIN);
            assertTrue(error(lock), error(lock).startsWith("Too many attempts."));
            assertFalse(AppFixture.app().isUnlocked());
        } finally {
            // Restores real time in finally so later tests do not run on the shifted clock.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    @Test
    public void anUnreadableStoredSystemsListDoesNotStopTheUnlock() {
        AppFixture.setUpSystem(AppFixture.backend(), AppFixture.SYSTEM_ID, AppFixture.PHONE);
        AppFixture.Events events = new AppFixture.Events();
        AppFixture.app().getMBus().register(events);
        Activity lock = Screens.launch();
        // The lock screen's start fetches the system's info, whose answer rewrites the stored list.
        events.await(GetSystemInfoSuccessEvent.class);
        // Written only after the info fetch has finished, so the fetch cannot overwrite the
        // unreadable value before the unlock.
        AppFixture.app().getMSecurePreferencesManager().putString(SystemManager.PREF_SYSTEMS, "null");
        Keys.unlock(lock, AppFixture.PIN);
        Screens.follow();
        assertTrue(lock.isDestroyed());
    }

    @Test
    public void systemInfoThatArrivesAfterTheAppLockedIsTakenIn() {
        AppFixture.setUpSystem(AppFixture.backend(), AppFixture.SYSTEM_ID, AppFixture.PHONE);
        String clientId = AppFixture.app().getMSystemManager().getCurrentSystem().getClientId();
        AppFixture.Events events = new AppFixture.Events();
        AppFixture.app().getMBus().register(events);
        // The fetch and the lock are posted back to back, so the answer arrives after the app has
        // locked.
        AppFixture.app().getMBus().post(new GetSystemInfoEvent(clientId, AppFixture.SYSTEM_ID));
        AppFixture.app().getMBus().post(new LockApplicationEvent());
        events.await(GetSystemInfoSuccessEvent.class);
        // Unregisters so this listener does not stay on the shared bus for later tests.
        AppFixture.app().getMBus().unregister(events);
    }

    @Test
    public void aPinCheckForACallerReturnsThePin() {
        AppFixture.setUpSystem(AppFixture.backend(), AppFixture.SYSTEM_ID, AppFixture.PHONE);
        // VERIFY_REQUEST_CODE asks the lock screen to check a PIN for the caller instead of
        // unlocking the app.
        Intent check = new Intent(AppFixture.app(), LockActivity.class).putExtra(LockActivity.REQUEST_CODE, LockActivity.VERIFY_REQUEST_CODE);
        Activity lock = Robolectric.buildActivity(LockActivity.class, check).setup().get();

        Keys.unlock(lock, "111111");
        assertEquals("Incorrect PIN. Please try again.", error(lock));
        Keys.unlock(lock, AppFixture.PIN);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The accepted PIN is handed back to the caller in the result under KEY_PIN.
        assertEquals(AppFixture.PIN, shadowOf(lock).getResultIntent().getStringExtra(LockActivity.KEY_PIN));
        assertFalse("a PIN check does not unlock the app", AppFixture.app().isUnlocked());
    }

    @Test
    public void aNewStartEndsTheEarlierScreensSoTheAppStillLocksInTheBackground() {
        Activity first = AppFixture.unlocked(AppFixture.backend());
        // A second launch reaches the system screen directly and ends the first one.
        assertEquals(SystemActivity.class, Screens.launch().getClass());
        assertTrue(first.isDestroyed());
        Screens.home();
        // 11000 ms is one second past the ten-second background limit.
        Keys.pass(11000);
        assertFalse(AppFixture.app().isUnlocked());
    }

    @Test
    public void theAppLocksAfterTenSecondsInTheBackgroundAndItsScreensClose() {
        Activity system = AppFixture.unlocked(AppFixture.backend());
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        PreferenceCategory systems = settings.findPreference("pref_key_systems");
        ListRows.tap(settings, systems.getPreference(0));
        Activity systemSettings = Screens.follow();
        assertEquals(SystemSettingsActivity.class, systemSettings.getClass());

        Screens.home();
        // At 9000 ms the app is still under the limit; the next 2000 ms take it to 11 seconds,
        // past it.
        Keys.pass(9000);
        assertTrue(AppFixture.app().isUnlocked());
        Keys.pass(2000);
        assertFalse(AppFixture.app().isUnlocked());
        assertTrue(systemSettings.isFinishing());
        assertTrue(system.isFinishing());

        // Once locked, the next launch starts at the lock screen again.
        assertEquals(LockActivity.class, Screens.launch().getClass());
    }
}
