/*
 * Checks the temperature screen of a system with a siren: limits and calibration set with seek
 * bars, saved to the backend, then applied in the status tab, the temperature graph and the device
 * list. open goes from the system activity to TemperatureSettingsActivity through DeviceSteps, and
 * sent reads back what the backend keeps under the key "100005" in the first client entry of
 * temperature_settings. The graph checks reuse helpers from TemperatureGraphJobsTest. The other
 * two tests cover saving for a system without a siren and the prompt shown on leaving with unsaved
 * changes.
 */
package se.obtadex.screens.settings.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.screens.devices.details.graph.TemperatureGraphJobsTest;
import se.obtadex.testing.ListRows;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import se.obtadex.widgets.LoadingButton;
import stub.backend.BackendServer;
import stub.host.Screens;

/** Temperature limits and calibration of a system with a siren (master user). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TemperatureSettingsJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /** The settings screen of the system, then its temperature row (the push token is the one the host handed over at the first start). */
    private static Activity open(Activity system) {
        // Opens Villa Ek's settings screen first; the temperature row is tapped from there.
        Activity settings = DeviceSteps.systemSettings(system, "Villa Ek");
        DeviceSteps.tapSetting(settings, "pref_key_change_temperature");
        Activity screen = Screens.follow();
        assertEquals(TemperatureSettingsActivity.class, screen.getClass());
        return screen;
    }

    /** What the stand-in keeps for the siren from this phone's last temperature settings. */
    private static JsonObject sent(BackendServer backend) {
        for (Map.Entry<String, JsonElement> client
                : backend.system(AppFixture.SYSTEM_ID).getAsJsonObject("temperature_settings").entrySet()) {
            // Only the first client entry is read; null means nothing has been saved, which
            // leavingWithUnsavedChangesAsksFirst accepts as nothing sent.
            return client.getValue().getAsJsonObject().getAsJsonObject("100005");
        }
        return null;
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void limitsAndOffsetReachTheStandInAndGraphStatusAndDevicesApplyTheOffset() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        DeviceSteps.syncLog();
        Activity screen = open(system);
        // Before any drag, the minimum reads 18.0 °C.
        assertEquals("18.0 \u00b0C", shown(screen, R.id.txt_current_minimum));
        DeviceSteps.drag(screen.findViewById(R.id.seekbar_minimum_temperature), 20);
        DeviceSteps.drag(screen.findViewById(R.id.seekbar_maximum_temperature), 32);
        DeviceSteps.drag(screen.findViewById(R.id.seekbar_calibration), 24);
        // Positions 20, 32 and 24 show as 10.0, 30.0 and 2.0 °C; the labels are checked before
        // saving so that a wrong reading fails here and not in the backend.
        assertEquals("10.0 \u00b0C", shown(screen, R.id.txt_current_minimum));
        assertEquals("30.0 \u00b0C", shown(screen, R.id.txt_current_maximum));
        assertEquals("2.0 \u00b0C", shown(screen, R.id.txt_current_calibration));
        screen.findViewById(R.id.btn_save_temperature).performClick();
        // Saving finishes the screen, so waiting for that orders the backend check after the save.
        AppFixture.waitFor("the saved settings", screen::isFinishing);

        JsonObject sent = sent(backend);
        // The backend gets each value as a string with one decimal.
        assertEquals("10.0", sent.get("min").getAsString());
        assertEquals("30.0", sent.get("max").getAsString());
        assertEquals("2.0", sent.get("offset").getAsString());

        // Steps back out of the temperature and settings screens to the system activity.
        Activity settings = Screens.back();
        settings.onBackPressed();
        Screens.back();
        DeviceSteps.openTab(system, 0);
        // The status tab's reading is shown with the 2.0 °C calibration applied.
        assertEquals("23.0\u00b0C", ((TextView) system.findViewById(R.id.txt_temperature)).getText().toString());
        Activity graph = TemperatureGraphJobsTest.openFromStatus(system);
        LineChart chart = graph.findViewById(R.id.temperature_graph);
        List<JsonObject> entries = TemperatureGraphJobsTest.sirenTemperatures(backend);
        // degrees(entries, 2f) expects each logged siren value shifted by the same 2.0 offset,
        // compared with what the chart plots.
        assertEquals(TemperatureGraphJobsTest.degrees(entries, 2f), TemperatureGraphJobsTest.values(chart, entries));
        List<LimitLine> limits = chart.getAxisLeft().getLimitLines();
        // The left axis holds two limit lines, maximum first and minimum second; the labels show
        // whole degrees, "30" for 30.0.
        assertEquals("Max 30\u00b0C", limits.get(0).getLabel());
        assertEquals(30f, limits.get(0).getLimit(), 0f);
        assertEquals("Min 10\u00b0C", limits.get(1).getLabel());
        assertEquals(10f, limits.get(1).getLimit(), 0f);
        graph.onBackPressed();
        Screens.back();
        DeviceSteps.openTab(system, 1);
        // The siren row in the devices tab (index 1) shows the same offset reading as the status
        // tab.
        assertEquals("Temp: 23.0\u00b0C", DeviceSteps.text(DeviceSteps.row(system.findViewById(R.id.lst_devices), "Siren"), R.id.txt_status_text));
    }

    @Test
    public void savingForASystemWithoutASirenStopsLoadingAndSaysWhy() {
        // Only the other system is set up here, and it is the current system when the intent is
        // built.
        AppFixture.setUpSystem(AppFixture.backend(), AppFixture.OTHER_SYSTEM_ID, AppFixture.PHONE);
        Intent intent = new Intent(AppFixture.app(), TemperatureSettingsActivity.class)
                .putExtra("clientId", AppFixture.app().getMSystemManager().getCurrentSystem().getClientId());
        // The activity is built directly with that system's clientId instead of being reached
        // through settings.
        Activity screen = Robolectric.buildActivity(TemperatureSettingsActivity.class, intent).setup().get();
        // Lets the screen's start-up work finish before the drag.
        ListRows.idle();
        DeviceSteps.drag(screen.findViewById(R.id.seekbar_maximum_temperature), 30);
        screen.findViewById(R.id.btn_save_temperature).performClick();
        ListRows.idle();
        // Saving must end the button's loading state and show the disabled-summary text instead of
        // staying busy.
        assertFalse(((LoadingButton) screen.findViewById(R.id.btn_save_temperature)).isLoading());
        assertTrue(Screens.describe(screen), Screens.describe(screen).contains(screen.getString(R.string.temperature_preference_disabled_summary_settings)));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        BackendServer backend = AppFixture.backend();
        Activity screen = open(AppFixture.unlocked(backend));
        DeviceSteps.drag(screen.findViewById(R.id.seekbar_maximum_temperature), 30);
        // With an unsaved change, back opens a dialog and leaves the screen open.
        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(screen), dialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("Discard", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Discard finishes the screen without sending anything.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ListRows.idle();
        assertTrue(screen.isFinishing());
        JsonObject sent = sent(backend);
        // Nothing sent means no entry at all, an entry without min, or a null min.
        assertTrue(String.valueOf(sent), sent == null || !sent.has("min") || sent.get("min").isJsonNull());

        Activity settings = Screens.back();
        DeviceSteps.tapSetting(settings, "pref_key_change_temperature");
        Activity again = Screens.follow();
        // Opening the screen again and leaving without a change finishes it straight away, with no
        // dialog.
        again.onBackPressed();
        assertTrue(again.isFinishing());

        DeviceSteps.tapSetting(Screens.back(), "pref_key_change_temperature");
        Activity last = Screens.follow();
        DeviceSteps.drag(last.findViewById(R.id.seekbar_maximum_temperature), 30);
        last.onBackPressed();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save", save.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Saving from the leave dialog sends the change: position 30 on the maximum bar is saved
        // as 29.0.
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFixture.waitFor("the saved settings", last::isFinishing);
        assertEquals("29.0", sent(backend).get("max").getAsString());
    }
}
