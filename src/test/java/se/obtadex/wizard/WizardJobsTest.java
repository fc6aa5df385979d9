/*
 * Drives the wizard through three flows the way a user would, then checks both the screens and
 * what the BackendServer from AppFixture.backend() recorded. The flows are first setup from the
 * welcome screen, adding a second system from Settings, and inviting users from a system's
 * settings. Private helpers walk the shared steps in pager order: install (page 0), SMS code (page
 * 1), names, app PIN (page 3), invites (page 4). Each helper returns only once the next step or
 * screen is reached. Every wait goes through AppFixture.waitFor, and event counts come from an
 * AppFixture.Events registered on the app's bus for the length of one wait.
 */
package se.obtadex.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.activities.LockActivity;
import se.obtadex.core.api.events.GetLogEntriesSuccessEvent;
import se.obtadex.core.api.events.GetSystemInfoSuccessEvent;
import se.obtadex.core.activities.WelcomeActivity;
import se.obtadex.screens.SystemActivity;
import se.obtadex.screens.settings.SettingsFragment;
import se.obtadex.screens.settings.system.SystemSettingsActivity;
import se.obtadex.screens.settings.system.SystemSettingsFragment;
import se.obtadex.widgets.LoadingButton;
import se.obtadex.widgets.PhoneNumberInput;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import se.obtadex.testing.Keys;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;
import stub.host.Screens;

/** The wizard's flows as a user taps them, against the back-end stand-in: first setup, another system, inviting users. */
@RunWith(RobolectricTestRunner.class)
public class WizardJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /**
     * Matches against every text Screens.texts collects under the window's decor view, so the text
     * can be anywhere on the screen.
     */
    private static boolean shows(Activity screen, String text) {
        return Screens.texts(screen.getWindow().getDecorView()).contains(text);
    }

    /** Install step: system id and phone, then Send; returns when the SMS code step shows. */
    private static void install(Activity wizard, String systemId, String phone) {
        // The pager is fetched before the click so that the wait can poll its current page, which
        // has to become 1.
        ViewPager pager = wizard.findViewById(R.id.pager);
        ((EditText) wizard.findViewById(R.id.edt_system_id)).setText(systemId);
        ((EditText) wizard.findViewById(R.id.edt_phone_number)).setText(phone);
        wizard.findViewById(R.id.btn_wizard_install).performClick();
        AppFixture.waitFor("the SMS code step", () -> pager.getCurrentItem() == 1);
    }

    /** Types the SMS code (sent on the sixth digit); returns when the names step has the system's names. */
    private static EditText verify(Activity wizard, String code) {
        // Keys.type appends one character at a time. The sixth digit sends the code, so the names
        // step appears only after the back end answers.
        Keys.type(wizard.findViewById(R.id.edt_sms_code), code);
        View names = wizard.findViewById(R.id.wizard_identify_content);
        AppFixture.waitFor("the names step", () -> names.getVisibility() == View.VISIBLE);
        return wizard.findViewById(R.id.edt_system_name);
    }

    /**
     * nextPage is a zero-based pager index. The wait's label adds one so it reads as a step
     * number, for example "step 4" for index 3.
     */
    private static void nameAndNext(Activity wizard, String userName, int nextPage) {
        ((EditText) wizard.findViewById(R.id.edt_user_name)).setText(userName);
        wizard.findViewById(R.id.btn_wizard_identify).performClick();
        ViewPager pager = wizard.findViewById(R.id.pager);
        AppFixture.waitFor("step " + (nextPage + 1), () -> pager.getCurrentItem() == nextPage);
    }

    /** Taps Skip on the invite step; once the new system's log has come in (fetched, and on the socket), returns the system screen that the wizard opens. */
    private static Activity skipInvites(Activity wizard) {
        // Registered before the Skip tap so that no log event that arrives while the wizard closes
        // is missed. It is unregistered once two or more GetLogEntriesSuccessEvent have been
        // counted.
        AppFixture.Events events = new AppFixture.Events();
        AppFixture.app().getMBus().register(events);
        DeviceSteps.tap(wizard.findViewById(R.id.txt_wizard_skip));
        AppFixture.waitFor("the wizard to finish", wizard::isFinishing);
        AppFixture.waitFor("the system's log", () -> events.count(GetLogEntriesSuccessEvent.class) >= 2);
        AppFixture.app().getMBus().unregister(events);
        // Screens.follow() takes the activity the wizard started. The class check guards the
        // cast-free use of it as the system screen.
        Activity system = Screens.follow();
        assertEquals(SystemActivity.class, system.getClass());
        return system;
    }

    @Test
    public void firstSetupShowsTheNewSystemAndTheNextStartAsksForThePin() {
        BackendServer backend = AppFixture.backend();
        // The device reports fingerprint hardware with one enrolled print. The test then expects a
        // dialog offering fingerprint after the PIN is set.
        ShadowFingerprintManager sensor = Shadow.extract(AppFixture.app().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        Activity welcome = Screens.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        welcome.findViewById(R.id.begin_button).performClick();
        Activity wizard = Screens.follow();
        assertTrue(Screens.describe(wizard), shows(wizard, "Connect your system"));
        install(wizard, AppFixture.SYSTEM_ID, "070-123 45 67");

        // A wrong SMS code shows its error and the field opens again.
        String code = backend.lastSmsCode(AppFixture.PHONE);
        EditText smsCode = wizard.findViewById(R.id.edt_sms_code);
        // Picks whichever of the two codes differs from the one the back end sent, so the attempt
        // is always wrong. A code of "000000" gets "111111" typed instead.
        Keys.type(smsCode, code.equals("000000") ? "111111" : "000000");
        // The field is disabled while a code is being checked. It being enabled again marks the
        // answer.
        AppFixture.waitFor("the code error", smsCode::isEnabled);
        assertTrue(Screens.describe(wizard), shows(wizard, "The SMS code is not correct (error 1002)."));
        // A six-character code that is not all digits leaves the field open too.
        smsCode.setText("123 45");
        Keys.pass(200);
        assertTrue(smsCode.isEnabled());
        // The field is cleared so the real code is typed from empty.
        smsCode.setText("");
        EditText systemName = verify(wizard, code);

        assertEquals("Villa Ek", systemName.getText().toString());
        systemName.setText("Villa Ekbacken");
        // A user name the back end refuses (over 32 characters) leaves Next ready for a shorter one.
        LoadingButton next = wizard.findViewById(R.id.btn_wizard_identify);
        ((EditText) wizard.findViewById(R.id.edt_user_name)).setText("Anna Ekbacken Lindqvist Johansson");
        next.performClick();
        // Waits for the button to stop loading, which means the refusal has come back, before the
        // shorter name is sent through nameAndNext.
        AppFixture.waitFor("the name error", () -> !next.isLoading());
        nameAndNext(wizard, "Anna E", 3);
        // The renamed system name is read from the last "system/info" request the back end
        // received, not from the screen.
        assertEquals("Villa Ekbacken", backend.lastRequest("system/info").get("system_name"));

        // App PIN; the fingerprint offer is declined.
        Keys.pin(wizard, AppFixture.PIN);
        wizard.findViewById(R.id.btn_wizard_app_pin_code).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(wizard), offer.isShowing());
        // Declining the offer moves the wizard on to the invite page.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ViewPager pager = wizard.findViewById(R.id.pager);
        AppFixture.waitFor("the invite step", () -> pager.getCurrentItem() == 4);

        Activity system = skipInvites(wizard);
        assertTrue(Screens.describe(system), shows(system, "Villa Ekbacken"));
        RecyclerView recent = system.findViewById(R.id.lst_recent_events);
        // The recent-events list is filled asynchronously after the screen opens, so the test
        // waits for five items rather than asserting right away.
        AppFixture.waitFor("the recent log", () -> recent.getAdapter().getItemCount() == 5);

        // A fresh launch after setup lands on LockActivity, because a PIN now exists.
        assertEquals(LockActivity.class, Screens.launch().getClass());
    }

    @Test
    public void anAddedSystemJoinsTheListOfSystems() {
        BackendServer backend = AppFixture.backend();
        // Starts with a system already set up and the lock passed, so the settings list holds
        // "Villa Ek" plus an "Add system" row.
        Activity first = AppFixture.unlocked(backend);
        SettingsFragment settings = ListRows.openTab(first, 4, SettingsFragment.class);
        ListRows.tap(settings, systemRow(settings, "Add system"));
        Activity wizard = Screens.follow();
        assertEquals(WizardActivity.class, wizard.getClass());

        // A system already on the phone is refused; its id can be corrected and sent again.
        EditText systemId = wizard.findViewById(R.id.edt_system_id);
        systemId.setText(AppFixture.SYSTEM_ID);
        ((EditText) wizard.findViewById(R.id.edt_phone_number)).setText(AppFixture.PHONE);
        wizard.findViewById(R.id.btn_wizard_install).performClick();
        // Only 100 ms pass on the main looper before the error is checked, since the refusal of a
        // duplicate id is expected without a back-end step.
        Keys.pass(100);
        assertTrue(Screens.describe(wizard), shows(wizard, "This system has already been added."));
        assertTrue(systemId.isEnabled() && wizard.findViewById(R.id.btn_wizard_install).isEnabled());
        // Sending again with OTHER_SYSTEM_ID reaches the SMS code step. This shows the refused id
        // left the step usable.
        install(wizard, AppFixture.OTHER_SYSTEM_ID, AppFixture.PHONE);
        EditText systemName = verify(wizard, backend.lastSmsCode(AppFixture.PHONE));
        assertEquals("Sommarstuga", systemName.getText().toString());
        nameAndNext(wizard, "Anna", 3);
        // Back from another app, the app asks for the current system's info; the new system keeps its own.
        AppFixture.Events events = new AppFixture.Events();
        AppFixture.app().getMBus().register(events);
        // Leaving for the home screen and coming back makes the app fetch system info. The wait on
        // GetSystemInfoSuccessEvent keeps the next steps from racing that request.
        Screens.home();
        Screens.toFront();
        events.await(GetSystemInfoSuccessEvent.class);
        AppFixture.app().getMBus().unregister(events);
        // While an invitation is on its way, Skip is off.
        Keys.type(((ViewGroup) wizard.findViewById(R.id.lst_numbers)).getChildAt(0).findViewById(R.id.edt_phone_number), "070-555 12 34");
        wizard.findViewById(R.id.btn_wizard_invite).performClick();
        // Checked straight after the click, with no idling, while the invitation request is still
        // outstanding.
        assertFalse(wizard.findViewById(R.id.txt_wizard_skip).isEnabled());
        Activity system = skipInvites(wizard);

        assertTrue(Screens.describe(system), shows(system, "Sommarstuga"));
        List<String> rows = new ArrayList<>();
        PreferenceCategory systems = ListRows.openTab(system, 4, SettingsFragment.class).findPreference("pref_key_systems");
        // String.valueOf turns every title into text, so a null title becomes "null" and does not
        // throw.
        for (int i = 0; i < systems.getPreferenceCount(); i++) rows.add(String.valueOf(systems.getPreference(i).getTitle()));
        assertTrue(rows.toString(), rows.contains("Villa Ek") && rows.contains("Sommarstuga"));
    }

    /**
     * Finds a preference in the "pref_key_systems" category by matching its title exactly, and
     * fails the test when no title matches.
     */
    private static Preference systemRow(SettingsFragment settings, String title) {
        PreferenceCategory systems = settings.findPreference("pref_key_systems");
        for (int i = 0; i < systems.getPreferenceCount(); i++) {
            if (title.contentEquals(systems.getPreference(i).getTitle())) return systems.getPreference(i);
        }
        throw new AssertionError("No row " + title);
    }

    /** The phone's contacts, as the picker's answer reads them: one number per picked row. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and order, so every query gets the same single number. addRow
         * needs as many values as there are projection columns, so this answers only single-column
         * queries.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{"073-987 65 43"});
            return rows;
        }
        /**
         * Reports the phone-number item type for any uri.
         */
        @Override public String getType(Uri uri) { return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void invitedNumbersTypedAndPickedReachTheBackEnd() {
        BackendServer backend = AppFixture.backend();
        // Registers Contacts under the contacts authority, so the picker's result uri is answered
        // by that provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity system = AppFixture.unlocked(backend);
        SettingsFragment settings = ListRows.openTab(system, 4, SettingsFragment.class);
        ListRows.tap(settings, systemRow(settings, "Villa Ek"));
        Activity systemSettings = Screens.follow();
        assertEquals(SystemSettingsActivity.class, systemSettings.getClass());
        SystemSettingsFragment prefs = ListRows.fragment(systemSettings, SystemSettingsFragment.class);
        ListRows.tap(prefs, prefs.findPreference("pref_invite_user"));
        Activity wizard = Screens.follow();
        assertTrue(Screens.describe(wizard), shows(wizard, "Invite users"));

        ViewGroup rows = wizard.findViewById(R.id.lst_numbers);
        // A row can be disabled before it is shown, and read after it is taken away.
        PhoneNumberInput spare = new PhoneNumberInput(wizard);
        spare.setEnabled(false);
        rows.addView(spare);
        rows.removeView(spare);
        assertEquals("", spare.getPhoneNumber());
        Keys.type(rows.getChildAt(0).findViewById(R.id.edt_phone_number), "070-555 12 34");
        // Adds a second row. The 100 ms pass lets it be laid out before it is fetched as child 1.
        wizard.findViewById(R.id.btn_add_row).performClick();
        Keys.pass(100);
        View second = rows.getChildAt(1);
        second.findViewById(R.id.btn_pick_contact).performClick();
        // Takes the intent the pick-contact button started for a result, and checks it is a pick
        // action.
        Intent pick = shadowOf(wizard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers with a phone data uri ending in "7". The provider returns its one number
        // whatever row is asked for, so that number should end up in the second row.
        shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        Keys.pass(100);
        // The picked number is shown reformatted from "073-987 65 43" to "+46 73 987 65 43".
        assertEquals("+46 73 987 65 43", ((EditText) second.findViewById(R.id.edt_phone_number)).getText().toString());

        wizard.findViewById(R.id.btn_wizard_invite).performClick();
        // The invite-only wizard finishes with RESULT_OK once the invitations are sent.
        AppFixture.waitFor("the invitations", wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        List<String> phones = new ArrayList<>();
        // Reads the users the back end stored for the system. The typed and picked numbers must
        // both appear, normalized with no spaces or dashes.
        for (JsonElement u : backend.system(AppFixture.SYSTEM_ID).getAsJsonArray("users")) {
            phones.add(u.getAsJsonObject().get("phone_number").getAsString());
        }
        assertTrue(phones.toString(), phones.contains("+46705551234") && phones.contains("+46739876543"));
    }
}
