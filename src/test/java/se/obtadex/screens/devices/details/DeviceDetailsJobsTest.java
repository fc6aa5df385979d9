/*
 * Tests the device details screen opened from the Devices tab. It covers the smoke detector's
 * header, its one-row log and the support page behind that row, and renaming through the Edit
 * menu. The rename tests include names the backend refuses and a rename answered while the app is
 * in the background, and one test opens the screen with no device. openDevice is the shared way
 * in: it unlocks, syncs the log, clicks the named row and follows to DeviceDetailsActivity. rename
 * drives the Edit dialog without waiting, and name reads what the backend stored.
 */
package se.obtadex.screens.devices.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.obtadex.testing.DeviceSteps.row;
import static se.obtadex.testing.DeviceSteps.rows;
import static se.obtadex.testing.DeviceSteps.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.api.events.GetLogEntriesSuccessEvent;
import se.obtadex.screens.support.SupportActivity;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;
import stub.host.Screens;

/** A device's details: header and log, support for a log row, and renaming the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class DeviceDetailsJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /** The Devices tab, then the row of this device: its details screen. */
    public static Activity openDevice(BackendServer backend, String name) {
        Activity system = AppFixture.unlocked(backend);
        // Synced before the screen opens so the details log already has the device's entries to
        // list.
        DeviceSteps.syncLog();
        DeviceSteps.openTab(system, 1);
        row(system.findViewById(R.id.lst_devices), name).performClick();
        // Screens.follow picks up the activity the row click started; the class check makes a
        // wrong target fail here instead of later.
        Activity details = Screens.follow();
        assertEquals(DeviceDetailsActivity.class, details.getClass());
        // Lets the new screen finish layout so callers can read its list and header straight away.
        DeviceSteps.frames(details);
        return details;
    }

    /**
     * Opens the Edit menu item, types the name into the dialog's field and presses OK, then
     * returns the dialog unwaited so the caller can watch it close or show an error.
     */
    private static AlertDialog rename(Activity details, String name) {
        ListRows.tapMenu(details, "Edit");
        // The latest dialog is the one the Edit tap just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void theHeaderAndTheDevicesLogShowAndARowsSupportIconOpensItsPage() {
        BackendServer backend = AppFixture.backend();
        Activity details = openDevice(backend, "Kök");
        RecyclerView log = details.findViewById(R.id.lst_recent_events);
        List<View> rows = rows(log);
        // Kök has exactly one log entry, its battery alarm.
        assertEquals(1, rows.size());
        assertEquals("Low battery", text(rows.get(0), R.id.txt_title));
        // Builds the time the row should show from the backend's own LOW_BATTERY entry; if several
        // matched, the last one would win.
        String at = "";
        for (JsonElement e : backend.system(AppFixture.SYSTEM_ID).getAsJsonArray("log")) {
            JsonObject data = e.getAsJsonObject().getAsJsonObject("data");
            if (data.has("alarm_name") && data.get("alarm_name").getAsString().equals("LOW_BATTERY")) {
                // The log date is parsed as an ISO instant and formatted as hour, minutes and
                // AM/PM in the JVM's default time zone, e.g. "3:07 PM".
                at = new SimpleDateFormat("h:mm a", Locale.US).format(Date.from(Instant.parse(e.getAsJsonObject().get("log_date").getAsString())));
            }
        }
        // Some formatters put a narrow no-break space (U+202F) before AM/PM, so it is turned into
        // a plain space before comparing; the row's raw text is the failure message.
        assertTrue(text(rows.get(0), R.id.txt_date), text(rows.get(0), R.id.txt_date).replace('\u202f', ' ').contains(at));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.img_support_icon).getVisibility());
        // The title and subtitle come from the header that DeviceSteps.header finds for this log
        // list.
        View header = DeviceSteps.header(log);
        assertEquals("Kök", text(header, R.id.txt_title));
        assertEquals("Smoke detector 02 - Radio code: 100003", text(header, R.id.txt_subtitle));

        // Clicking the log row opens support; the expected page path ends in the alarm name in
        // lower case.
        rows.get(0).performClick();
        Activity support = Screens.follow();
        assertEquals(SupportActivity.class, support.getClass());
        assertEquals("https://api.alarm-vendor.example/support/en/alarm/low_battery",
                shadowOf((WebView) support.findViewById(R.id.web_support)).getLastLoadedUrl());
    }

    @Test
    public void aNewNameReachesTheStandInAndShowsInTheHeaderAndTheList() {
        BackendServer backend = AppFixture.backend();
        Activity details = openDevice(backend, "Ytterdörr");
        // Ytterdörr has no log entries; Screens.describe is only the failure message.
        assertTrue(Screens.describe(details), Screens.texts(details.getWindow().getDecorView()).contains("No events for this device"));
        AlertDialog dialog = rename(details, "Framdörr");
        // The dialog closing is the sign the backend accepted the name.
        AppFixture.waitFor("the dialog to close", () -> !dialog.isShowing());

        // Index 1 in the backend's devices array is the device that was renamed here.
        assertEquals("Framdörr", name(backend, 1));
        List<String> shown = Screens.texts(details.getWindow().getDecorView());
        assertTrue(Screens.describe(details), shown.contains("Framdörr") && !shown.contains("Ytterdörr"));
        // Back on the system screen, looking up the row by its new name checks that the list
        // picked up the rename.
        details.onBackPressed();
        Activity system = Screens.back();
        DeviceSteps.frames(system);
        row(system.findViewById(R.id.lst_devices), "Framdörr");
    }

    @Test
    public void aNameTheStandInRefusesShowsOnTheField() {
        BackendServer backend = AppFixture.backend();
        Activity details = openDevice(backend, "Ytterdörr");
        // A blank name and a long one; the backend answers each with an error, and each round ends
        // by restoring the old name.
        for (String refused : new String[]{"  ", "Ytterdörren vid garaget mot norra"}) {
            AlertDialog dialog = rename(details, refused);
            // Waits for a request for device 100002 carrying this exact name. In the second round,
            // the last request still holds "Ytterdörr" from the first round's correction, so
            // matching on the name tells the two apart.
            AppFixture.waitFor("the request", () -> backend.lastRequest("system/devices/100002") != null
                    && refused.equals(backend.lastRequest("system/devices/100002").get("name")));
            EditText field = dialog.findViewById(android.R.id.edit);
            // The error is set only once the backend's answer arrives, so it is polled for.
            AppFixture.waitFor("the error", () -> field.getError() != null);
            assertEquals("Invalid device name", field.getError().toString());
            assertEquals(View.VISIBLE, field.getVisibility());
            // A refused name leaves the dialog open with the field still visible, so the user can
            // correct it in place.
            assertTrue(dialog.isShowing());
            // The corrected name is sent again from the same dialog.
            field.setText("Ytterdörr");
            DeviceSteps.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            AppFixture.waitFor("the dialog to close", () -> !dialog.isShowing());
            assertEquals("Ytterdörr", backend.lastRequest("system/devices/100002").get("name"));
        }
        // After both refused names and both corrections, the stored name is unchanged.
        assertEquals("Ytterdörr", name(backend, 1));
        assertTrue(Screens.texts(details.getWindow().getDecorView()).contains("Ytterdörr"));
    }

    @Test
    public void aRenameAnsweredWhileTheAppIsAwayClosesTheDialog() {
        BackendServer backend = AppFixture.backend();
        Activity details = openDevice(backend, "Ytterdörr");
        rename(details, "Framdörr");
        // The app is sent to the background before the rename answer has been handled.
        Screens.home();
        // The rename dialog fragment is found by its tag; it going away shows the answer was
        // handled while the app was not in front.
        AppFixture.waitFor("the answer", () -> ((FragmentActivity) details).getSupportFragmentManager().findFragmentByTag("fragment_rename_device_dialog") == null);
        assertEquals("Framdörr", name(backend, 1));
    }

    @Test
    public void aScreenOpenedWithoutItsDeviceTakesANewLogEntry() {
        BackendServer backend = AppFixture.backend();
        // Unlocked only so the app has a current system; the returned activity is not needed.
        AppFixture.unlocked(backend);
        // The intent carries no extras, so the screen opens with no device.
        Activity details = Robolectric.buildActivity(DeviceDetailsActivity.class,
                new Intent(AppFixture.app(), DeviceDetailsActivity.class)).setup().get();
        // A bus listener is registered before the new entry is added, so the resulting log fetch's
        // success event cannot be missed.
        AppFixture.Events events = new AppFixture.Events();
        AppFixture.app().getMBus().register(events);
        JsonObject temperature = new JsonObject();
        temperature.addProperty("radio_code", 100005);
        temperature.addProperty("degrees_celsius", 23.5);
        // Radio code 100005 is the siren, as the graph test's filter shows.
        backend.addLogEntry(AppFixture.SYSTEM_ID, "temperature", temperature);
        events.await(GetLogEntriesSuccessEvent.class);
        // Unregistered so the listener does not stay on the app bus into later tests.
        AppFixture.app().getMBus().unregister(events);
        // Even after the log is fetched again, a screen with no device lists nothing.
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.lst_recent_events)).getAdapter().getItemCount());
    }

    /**
     * The index follows the order of the backend's devices array, not the order the list displays.
     */
    private static String name(BackendServer backend, int device) {
        return backend.system(AppFixture.SYSTEM_ID).getAsJsonArray("devices").get(device).getAsJsonObject().get("name").getAsString();
    }
}
