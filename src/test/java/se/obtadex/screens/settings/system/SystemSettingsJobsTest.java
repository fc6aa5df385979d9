/*
 * Exercises the settings screen of one system, reached from the Settings tab: renaming the system
 * and the user, the temperature summary, notification types, deleting the local log and removing
 * systems. openSystemSettings finds a row by its title in the pref_key_systems category and
 * follows it to SystemSettingsActivity; tapForDialog, rename and confirm then act on the
 * SystemSettingsFragment inside that activity. Each result is checked on two sides: the JSON that
 * BackendServer keeps for SYSTEM_ID and what the app's screens and managers show afterwards. The
 * notification toggles put an Otto subscriber on the app bus to learn when a registration round
 * trip has ended.
 */
package se.obtadex.screens.settings.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static se.obtadex.testing.AppFixture.SYSTEM_ID;
import static se.obtadex.testing.ListRows.idle;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.activities.LockActivity;
import se.obtadex.core.api.events.RegisterFcmTokenSuccessEvent;
import se.obtadex.screens.SystemActivity;
import se.obtadex.screens.settings.SettingsFragment;
import se.obtadex.screens.status.SystemStatusFragment;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.ListRows;
import se.obtadex.wizard.WizardActivity;
import stub.backend.BackendServer;
import stub.host.PushHost;
import stub.host.Screens;

/** One system's settings: renames, notification types, deleting the local log and removing the system. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /** The names of the system rows in the Settings tab. */
    private static List<String> systemRows(SettingsFragment settings) {
        PreferenceCategory systems = settings.findPreference("pref_key_systems");
        List<String> names = new ArrayList<>();
        // Titles in category order; the category also holds the "Add system" row, which the
        // expected lists show last.
        for (int i = 0; i < systems.getPreferenceCount(); i++) names.add(String.valueOf(systems.getPreference(i).getTitle()));
        return names;
    }

    /** Settings tab, then the system's row: returns its settings screen. */
    private static Activity openSystemSettings(Activity system, String name) {
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        PreferenceCategory systems = settings.findPreference("pref_key_systems");
        for (int i = 0; i < systems.getPreferenceCount(); i++) {
            // contentEquals compares against a CharSequence title, which need not be a String.
            if (name.contentEquals(systems.getPreference(i).getTitle())) {
                ListRows.tap(settings, systems.getPreference(i));
                Activity screen = Screens.follow();
                assertEquals(SystemSettingsActivity.class, screen.getClass());
                return screen;
            }
        }
        // Reached only when no row matched; the message lists the titles that were present.
        throw new AssertionError("No row " + name + " in " + systemRows(settings));
    }

    private static SystemSettingsFragment prefs(Activity screen) {
        return ListRows.fragment(screen, SystemSettingsFragment.class);
    }

    private static AlertDialog tapForDialog(Activity screen, String key) {
        // Expects the tap to open a dialog at once; a row that starts an activity instead fails
        // the assert.
        ListRows.tap(prefs(screen), prefs(screen).findPreference(key));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog for " + key, dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void rename(Activity screen, String key, String name) {
        // android.R.id.edit is the text field that the EditTextPreference dialog shows.
        AlertDialog dialog = tapForDialog(screen, key);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog may close through posted work, so this waits until it is gone before the
        // caller reads any results.
        AppFixture.waitFor("the rename dialog to close", () -> !dialog.isShowing());
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.app_toolbar_title)).getText().toString();
    }

    private static void confirm(Activity screen, String key) {
        tapForDialog(screen, key).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the confirmed action has taken effect before the
        // caller's asserts.
        idle();
    }

    @Test
    public void renamingTheSystemAndMyUserReachesTheStandInAndTheScreens() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        Activity screen = openSystemSettings(system, "Villa Ek");

        rename(screen, "pref_key_system_name", "Villa Ekbacken");
        // The new name is checked in four places in turn: the backend's info.system_name, the
        // toolbar, the preference's stored text and the system's row in the Settings tab below.
        assertEquals("Villa Ekbacken", backend.system(SYSTEM_ID).getAsJsonObject("info").get("system_name").getAsString());
        assertEquals("Villa Ekbacken", title(screen));
        assertEquals("Villa Ekbacken", ((EditTextPreference) prefs(screen).findPreference("pref_key_system_name")).getText());
        assertEquals("[Villa Ekbacken, Add system]", systemRows(ListRows.fragment(system, SettingsFragment.class)).toString());

        rename(screen, "pref_key_user_name", "Anna Ek");
        // The user rename lands on the first entry of the backend's users array.
        assertEquals("Anna Ek", backend.system(SYSTEM_ID).getAsJsonArray("users").get(0).getAsJsonObject().get("name").getAsString());
        // Reopening the dialog shows the saved name, so the preference kept it.
        EditText field = tapForDialog(screen, "pref_key_user_name").findViewById(android.R.id.edit);
        assertEquals("Anna Ek", field.getText().toString());

        // Back in the system activity, the status tab (index 0) must show the new name in the
        // toolbar.
        ListRows.openTab(system, 0, SystemStatusFragment.class);
        assertEquals("Villa Ekbacken", title(system));
    }

    @Test
    public void anotherSystemsSettingsShowItsOwnTemperatureLimits() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        // Waits until the current system lists a siren before a second system is stored.
        AppFixture.waitFor("devices", () -> AppFixture.app().getMSystemManager().getCurrentSystem().getFirstDevice("siren") != null);
        // With a second system stored, the summary checked below must still come from the values
        // saved under Villa Ek's key.
        AppFixture.setUpSystem(backend, AppFixture.OTHER_SYSTEM_ID, AppFixture.PHONE);
        // Villa Ek's limits, as its temperature screen stored them.
        String[][] saved = {{"pref_temp_min", "5.0"}, {"pref_temp_max", "30.0"}, {"pref_temp_offset", "1.5"}};
        // Each pair is stored as a key and its value under that client key.
        for (String[] v : saved) AppFixture.app().getMSettingsPreferences().addSettingsValue("sk-461000001", v[0], v[1]);
        Activity screen = openSystemSettings(system, "Villa Ek");
        // The three stored values show in the summary in the order min, max and calibration.
        assertEquals("Min 5.0 °C, max 30.0 °C, calibration 1.5 °C",
                String.valueOf(prefs(screen).findPreference("pref_key_change_temperature").getSummary()));
    }

    private static JsonObject registration(BackendServer backend) {
        // Returns the value of the first entry in notifications, or null when the object has none;
        // the tests take null to mean no registration is left.
        for (Map.Entry<String, JsonElement> e : backend.system(SYSTEM_ID).getAsJsonObject("notifications").entrySet()) {
            return e.getValue().getAsJsonObject();
        }
        return null;
    }

    private static Set<String> types(BackendServer backend) {
        Set<String> types = new HashSet<>();
        // Gathered into a set so that the order the backend keeps the types in does not matter.
        for (JsonElement t : registration(backend).getAsJsonArray("notification_types")) types.add(t.getAsString());
        return types;
    }

    /** Taps a notification switch and lets the host run the registration it asks for; waits for the app to hear back when it registers. */
    private static void toggle(Activity screen, String key, boolean registers) {
        // A new subscriber for each toggle, so an answer from an earlier toggle cannot end this
        // wait.
        Registered registered = new Registered();
        AppFixture.app().getMBus().register(registered);
        ListRows.tap(prefs(screen), prefs(screen).findPreference(key));
        Screens.follow();
        // Only toggles that leave some type on wait for the answer; the last toggle unregisters,
        // and its caller waits instead for the backend entry to vanish.
        if (registers) AppFixture.waitFor("the registration answer", () -> registered.answered);
        // Unregistered after each toggle so the bus drops a subscriber that is no longer needed.
        AppFixture.app().getMBus().unregister(registered);
    }

    public static class Registered {
        /**
         * volatile so a write from the thread that posts the event is seen by the polling in
         * waitFor.
         */
        volatile boolean answered;

        @Subscribe
        public void onRegistered(RegisterFcmTokenSuccessEvent event) {
            answered = true;
        }
    }

    @Test
    public void notificationSwitchesRegisterTheWantedTypesAndAllOffUnregisters() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        AppFixture.waitFor("devices", () -> AppFixture.app().getMSystemManager().getCurrentSystem().getFirstDevice("siren") != null);
        // Waits until the app holds a subscription for the system, so the toggles change a
        // registration that already exists.
        AppFixture.waitFor("registration", () -> AppFixture.app().getMNotificationsPreferences().hasSubscription("sk-461000001"));
        Activity screen = openSystemSettings(system, "Villa Ek");
        for (String key : new String[]{"pref_key_notifications_activations", "pref_key_notifications_alarms", "pref_key_notifications_temperatures"}) {
            // All three switches start checked.
            assertTrue(key, ((SwitchPreferenceCompat) prefs(screen).findPreference(key)).isChecked());
        }

        toggle(screen, "pref_key_notifications_alarms", true);
        assertFalse(((SwitchPreferenceCompat) prefs(screen).findPreference("pref_key_notifications_alarms")).isChecked());
        Set<String> wanted = new HashSet<>(Arrays.asList("activation", "temperature"));
        // With alarms off, the registration keeps only activation and temperature.
        assertEquals(wanted, types(backend));
        // The registration carries the token from PushHost's FCM preferences.
        assertEquals(PushHost.fcm().getFcmPreferences().getToken(), registration(backend).get("token").getAsString());

        toggle(screen, "pref_key_notifications_activations", true);
        // With activations off, only temperature is left; turning that off too removes the
        // registration entry altogether.
        assertEquals(Collections.singleton("temperature"), types(backend));
        toggle(screen, "pref_key_notifications_temperatures", false);
        AppFixture.waitFor("unregistered", () -> registration(backend) == null);
    }

    private static int recentEvents(Activity system) {
        return ((RecyclerView) system.findViewById(R.id.lst_recent_events)).getAdapter().getItemCount();
    }

    @Test
    public void deletingTheLocalLogEmptiesTheStatusLog() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        // Waits until the log has rows first, so the zero asserted at the end comes from the
        // deletion.
        AppFixture.waitFor("the recent events", () -> recentEvents(system) > 0);
        Activity screen = openSystemSettings(system, "Villa Ek");
        confirm(screen, "pref_delete_log_entries");
        // Leaving settings and relaunching builds a new SystemActivity, whose recent-events list
        // must be empty.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Activity again = Screens.launch();
        assertEquals(SystemActivity.class, again.getClass());
        assertEquals(0, recentEvents(again));
    }

    @Test
    public void removingTheLastSystemOpensTheWizardAndTheAppDoesNotLoop() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        Activity screen = openSystemSettings(system, "Villa Ek");
        AlertDialog dialog = tapForDialog(screen, "pref_remove_system");
        // The confirmation names the system that is about to be removed.
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("Remove Villa Ek from this phone?"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity next = Screens.follow();
        assertEquals(Screens.describe(next), WizardActivity.class, next.getClass());
        // Removing the last system finishes the system activity under the settings screen and
        // opens the wizard.
        assertTrue(system.isFinishing());
        // screenClient reads the clientId extra the settings screen was started with; after
        // removal that id no longer resolves.
        assertNull(AppFixture.app().getMSystemManager().getSystem(screenClient(screen)));

        Activity again = Screens.launch();
        // A relaunch still asks for the app PIN, since the app key is kept when only the system is
        // removed.
        assertEquals(Screens.describe(again), LockActivity.class, again.getClass());
        EditText pin = (EditText) ((ViewGroup) again.findViewById(R.id.grp_inputs)).getChildAt(0);
        // The PIN is appended one digit at a time into the first input of grp_inputs, the way it
        // would be typed.
        for (char c : AppFixture.PIN.toCharArray()) pin.append(String.valueOf(c));
        // The unlock must lead to the wizard once more, not back into a system screen.
        AppFixture.waitFor("the wizard", () -> Screens.follow() instanceof WizardActivity);
    }

    private static String screenClient(Activity screen) {
        // The client id the settings screen was started with, from its clientId extra.
        return screen.getIntent().getStringExtra("clientId");
    }

    @Test
    public void removingOneOfTwoSystemsLeavesTheOtherInUse() {
        BackendServer backend = AppFixture.backend();
        // Both systems are stored before unlocking, so the Settings tab lists two rows.
        AppFixture.setUpSystem(backend, AppFixture.OTHER_SYSTEM_ID, AppFixture.PHONE);
        Activity system = AppFixture.unlocked(backend);
        Activity screen = openSystemSettings(system, "Villa Ek");
        confirm(screen, "pref_remove_system");
        // Only the settings screen finishes; the system activity stays and switches to the system
        // that is left.
        assertTrue(screen.isFinishing());
        assertFalse(system.isFinishing());
        assertEquals("[Sommarstuga, Add system]", systemRows(ListRows.fragment(system, SettingsFragment.class)).toString());
        ListRows.openTab(system, 0, SystemStatusFragment.class);
        // The status tab then shows the remaining system in the toolbar.
        assertEquals("Sommarstuga", title(system));
    }
}
