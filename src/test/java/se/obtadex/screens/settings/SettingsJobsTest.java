/*
 * Drives the app-wide part of the Settings tab from end to end under Robolectric: changing the app
 * PIN, turning fingerprint unlock on and off, choosing the lock timeout and resetting the app.
 * Each test starts from AppFixture.unlocked, opens tab index 4 as a SettingsFragment and taps a
 * preference row through ListRows. Screens.follow then picks up the activity that the tap or
 * unlock started. lockInTheBackground and unlockAgain share one order of steps: send the app home,
 * advance the clock with Keys.pass until isUnlocked turns false, then relaunch into LockActivity
 * and enter a PIN. Stored values are read from the default SharedPreferences, so the tests check
 * what a later start would load and not only the visible rows.
 */
package se.obtadex.screens.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.activities.LockActivity;
import se.obtadex.core.activities.WelcomeActivity;
import se.obtadex.screens.SystemActivity;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.Keys;
import se.obtadex.testing.ListRows;
import se.obtadex.wizard.WizardActivity;
import stub.host.Screens;

/** The app part of the Settings tab: app PIN, fingerprint, lock timeout and reset. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The PIN typed into the wizard; it must differ from AppFixture.PIN, or the old-PIN rejection
     * checked at the lock screen would prove nothing.
     */
    private static final String NEW_PIN = "258025";

    /**
     * Runs once before any test; each test then builds its own unlocked system with
     * AppFixture.unlocked.
     */
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    private static boolean shows(Activity screen, String text) {
        // Looks through texts gathered from the whole decor view of the window, not from a single
        // fragment.
        return Screens.texts(screen.getWindow().getDecorView()).contains(text);
    }

    private static SharedPreferences prefs() {
        // The app's default preferences; the tests read prefFingerprint and prefLockTimeout from
        // here directly instead of through the screens.
        return PreferenceManager.getDefaultSharedPreferences(AppFixture.app());
    }

    /** Leaves the app and waits past the default lock timeout. */
    private static void lockInTheBackground() {
        Screens.home();
        // 11000 ms is one second past the 10-second default that Settings shows as "After 10
        // seconds"; a shorter wait leaves the app unlocked and the assert below fails.
        Keys.pass(11000);
        assertFalse(AppFixture.app().isUnlocked());
    }

    /** Starts the app again and unlocks it with the PIN: returns the system screen. */
    private static Activity unlockAgain(String pin) {
        // Relaunching while locked must land on LockActivity and not go straight to the stored
        // system.
        Activity lock = Screens.launch();
        assertEquals(LockActivity.class, lock.getClass());
        Keys.unlock(lock, pin);
        // Entering the PIN starts the next screen; the describe text in the assert shows what
        // opened instead if it is not the system screen.
        Activity system = Screens.follow();
        assertEquals(Screens.describe(system), SystemActivity.class, system.getClass());
        return system;
    }

    @Test
    public void aChangedPinUnlocksTheStoredSystemsAndTheOldPinNoLonger() {
        Activity system = AppFixture.unlocked(AppFixture.backend());
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        // The change-PIN row starts WizardActivity at its PIN step, as the next asserts show.
        ListRows.tap(settings, settings.findPreference("pref_key_change_app_pin"));
        Activity wizard = Screens.follow();
        assertEquals(WizardActivity.class, wizard.getClass());

        assertTrue(Screens.describe(wizard), shows(wizard, "Choose a PIN code"));
        Keys.pin(wizard, NEW_PIN);
        wizard.findViewById(R.id.btn_wizard_app_pin_code).performClick();
        // Saving can finish on later main-thread work, so the stored systems are read only once
        // the wizard is finishing.
        AppFixture.waitFor("the PIN to be saved", wizard::isFinishing);
        // The system must still resolve by its client id and keep its name after the PIN change,
        // so the change has not lost the saved systems.
        String clientId = AppFixture.app().getMSystemManager().getCurrentSystem().getClientId();
        assertEquals("Villa Ek", AppFixture.app().getMSystemManager().getSystem(clientId).getName());

        lockInTheBackground();
        Activity lock = Screens.launch();
        // The old PIN is refused with the error text and the lock screen stays open; the new PIN
        // is then typed on the same screen.
        Keys.unlock(lock, AppFixture.PIN);
        assertEquals("Incorrect PIN. Please try again.", ((TextView) lock.findViewById(R.id.txt_incorrect_pin)).getText().toString());
        Keys.unlock(lock, NEW_PIN);
        Activity again = Screens.follow();
        assertEquals(Screens.describe(again), SystemActivity.class, again.getClass());
        // The name is checked both on screen and in the system manager, so the unlock reached the
        // same stored data.
        assertTrue(Screens.describe(again), shows(again, "Villa Ek"));
        assertEquals("Villa Ek", AppFixture.app().getMSystemManager().getSystem(clientId).getName());
    }

    @Test
    public void fingerprintUnlockIsTurnedOnUsedAndTurnedOff() {
        // The shadow sensor is set up before the app starts: hardware present and one enrolled
        // finger, and with that the switch is expected enabled and off.
        ShadowFingerprintManager sensor = Shadow.extract(AppFixture.app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        Activity system = AppFixture.unlocked(AppFixture.backend());
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        SwitchPreferenceCompat fingerprint = settings.findPreference("pref_key_fingerprint");
        assertTrue(fingerprint.isEnabled());
        assertFalse(fingerprint.isChecked());

        // Turning it on confirms the PIN, then takes a finger.
        ListRows.tap(settings, fingerprint);
        // Turning the switch on first opens LockActivity to confirm the app PIN.
        Activity check = Screens.follow();
        assertEquals(LockActivity.class, check.getClass());
        Keys.unlock(check, AppFixture.PIN);
        assertTrue(check.isFinishing());
        // The lock screen's result is handed back to the system activity by hand through its
        // shadow; only after that result does the fingerprint dialog show.
        shadowOf(system).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertTrue(Screens.describe(system), ShadowDialog.getLatestDialog().isShowing());
        sensor.authenticationSucceeds();
        // Lets the work posted after the successful read run before the switch is checked.
        Keys.pass(1500);
        assertTrue(fingerprint.isChecked());
        // A non-null prefFingerprint marks fingerprint unlock as on; turning it off at the end
        // must remove the value again.
        assertNotNull(prefs().getString("prefFingerprint", null));

        // The next unlock takes the finger.
        lockInTheBackground();
        Activity lock = Screens.launch();
        assertEquals(LockActivity.class, lock.getClass());
        // The lock screen offers a "Use PIN code" button, which shows it is waiting for a finger.
        assertTrue(Screens.describe(lock), Screens.describe(lock).contains("[Use PIN code]"));
        sensor.authenticationSucceeds();
        Keys.pass(600);
        // The unlock after a successful read can come from later posted work, so this polls
        // isUnlocked.
        AppFixture.waitFor("the unlock", () -> AppFixture.app().isUnlocked());
        Activity again = Screens.follow();
        assertEquals(SystemActivity.class, again.getClass());

        // A fresh fragment from the new system activity, so the switch state shown comes from what
        // was stored.
        settings = ListRows.openTab(again, 4, SettingsFragment.class);
        fingerprint = settings.findPreference("pref_key_fingerprint");
        assertTrue(fingerprint.isChecked());
        ListRows.tap(settings, fingerprint);
        // Turning it off needs no PIN check: the tap alone clears the switch and the stored value.
        assertFalse(fingerprint.isChecked());
        assertNull(prefs().getString("prefFingerprint", null));
    }

    @Test
    public void aLongerLockTimeoutChosenInSettingsIsKept() {
        Activity system = AppFixture.unlocked(AppFixture.backend());
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        ListPreference delay = settings.findPreference("pref_key_change_app_pin_delay");
        // The default timeout is 10 seconds, the same value lockInTheBackground waits past.
        assertEquals("After 10 seconds", String.valueOf(delay.getEntry()));
        ListRows.tap(settings, delay);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 in the choice list is the 30-second entry, as the next assert shows.
        choices.getListView().performItemClick(null, 2, 2);
        Keys.pass(100);
        assertEquals("After 30 seconds", String.valueOf(delay.getEntry()));

        Screens.home();
        Keys.pass(11000);
        // Eleven seconds after leaving, the app is still unlocked, which the 10-second default
        // would not allow.
        assertTrue(AppFixture.app().isUnlocked());
        Keys.pass(20000);
        // 11 s plus 20 s makes 31 s, past the 30 s chosen; the stored prefLockTimeout is that
        // choice in milliseconds, 30 × 1000 = 30000.
        assertFalse(AppFixture.app().isUnlocked());

        // What the next start of the app reads, and what Settings then shows.
        assertEquals(30000L, prefs().getLong("prefLockTimeout", 0));
        Activity again = unlockAgain(AppFixture.PIN);
        // The lock timeout row is read from a new SettingsFragment after the relaunch, so it shows
        // the stored choice.
        delay = ListRows.openTab(again, 4, SettingsFragment.class).findPreference("pref_key_change_app_pin_delay");
        assertEquals("After 30 seconds", String.valueOf(delay.getEntry()));
    }

    @Test
    public void resetClearsEverythingAndTheAppStartsAtTheWelcomeScreen() {
        Activity system = AppFixture.unlocked(AppFixture.backend());
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        // The reset row opens a confirmation dialog whose text is checked in the activity
        // description before confirming.
        ListRows.tap(settings, settings.findPreference("pref_key_reset_app"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(system), Screens.describe(system).contains("All systems and settings are removed from this phone."));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After a confirmed reset the app goes to WelcomeActivity.
        Activity welcome = Screens.follow();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertFalse(AppFixture.app().isUnlocked());
        // Reset must remove both the stored systems and the app key, and leave the app locked.
        assertFalse(AppFixture.app().getMSystemManager().hasSystems());
        assertFalse(AppFixture.app().getMSecurityManager().hasAppKey());
        // A relaunch also starts at the welcome screen, so the cleared state was stored and is not
        // only a screen change.
        assertEquals(WelcomeActivity.class, Screens.launch().getClass());
    }
}
