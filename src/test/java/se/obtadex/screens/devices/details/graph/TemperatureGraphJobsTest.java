/*
 * Checks the siren's temperature graph, opened from the status page's temperature text and from
 * the siren's details menu. It compares every plotted point with the backend's log.
 * sirenTemperatures picks the siren's temperature entries, values checks each point's time offset
 * and returns its value, and degrees gives the values expected. A touch at the chart's right edge
 * selects the last point so its marker text can be checked. A second test deletes the log through
 * system settings and expects the chart's empty text.
 */
package se.obtadex.screens.devices.details.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;
import stub.host.Screens;

/** The siren's temperature graph, from the status page and from the siren's details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class TemperatureGraphJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /** The siren's temperature entries the stand-in keeps, oldest first. */
    public static List<JsonObject> sirenTemperatures(BackendServer backend) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : backend.system(AppFixture.SYSTEM_ID).getAsJsonArray("log")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("log_type").getAsString().equals("temperature") && o.getAsJsonObject("data").get("radio_code").getAsInt() == 100005) entries.add(o);
        }
        return entries;
    }

    /** The graph's values, and that their times follow the stand-in's, starting at 0. */
    public static List<Float> values(LineChart chart, List<JsonObject> entries) {
        // Only the chart's first data set is read; it must hold one point per backend entry.
        List<Entry> points = chart.getData().getDataSetByIndex(0).getValues();
        assertEquals(entries.size(), points.size());
        // X values are milliseconds since the first entry; entries 30 minutes apart give x = 0 and
        // x = 1800000. They are compared exactly after the same float cast the chart values carry.
        long first = Instant.parse(entries.get(0).get("log_date").getAsString()).toEpochMilli();
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            long at = Instant.parse(entries.get(i).get("log_date").getAsString()).toEpochMilli() - first;
            assertEquals((float) at, points.get(i).getX(), 0f);
            values.add(points.get(i).getY());
        }
        return values;
    }

    /**
     * Adds offset to each entry's Celsius value, keeping the entries' order, so the list lines up
     * index by index with values(...).
     */
    public static List<Float> degrees(List<JsonObject> entries, float offset) {
        List<Float> degrees = new ArrayList<>();
        for (JsonObject e : entries) degrees.add(e.getAsJsonObject("data").get("degrees_celsius").getAsFloat() + offset);
        return degrees;
    }

    public static Activity openFromStatus(Activity system) {
        // Tapping the status page's temperature text is the way into the graph.
        system.findViewById(R.id.txt_temperature).performClick();
        Activity graph = Screens.follow();
        assertEquals(TemperatureGraphActivity.class, graph.getClass());
        return graph;
    }

    @Test
    public void theSirensTemperaturesShowWithTheMarkerFromTheStatusPageAndTheDetails() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        DeviceSteps.syncLog();
        List<JsonObject> entries = sirenTemperatures(backend);
        // The synced log holds twelve siren temperature entries.
        assertEquals(12, entries.size());

        Activity graph = openFromStatus(system);
        LineChart chart = graph.findViewById(R.id.temperature_graph);
        assertEquals(degrees(entries, 0), values(chart, entries));
        // The left axis has no limit lines.
        assertTrue(chart.getAxisLeft().getLimitLines().isEmpty());

        // A single ACTION_UP at the right edge, halfway down, selects the last point; the down
        // time and event time are equal.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, chart.getWidth() - 1, chart.getHeight() / 2f, 0));
        // The chart is drawn before the marker's text is read.
        DeviceSteps.drawnTexts(chart);
        JsonObject last = entries.get(entries.size() - 1);
        // Built with the same pattern, default locale and default time zone as the marker, from
        // the newest entry's date.
        String at = new SimpleDateFormat("dd MMM yy - HH:mm", Locale.getDefault())
                .format(Date.from(Instant.parse(last.get("log_date").getAsString())));
        // The marker shows the value without decimals, e.g. "21°C", then the date on a second
        // line.
        assertEquals("21\u00b0C\n" + at, ((TextView) chart.getMarker().findViewById(R.id.markerText)).getText().toString());

        graph.onBackPressed();
        Screens.back();
        DeviceSteps.openTab(system, 1);
        DeviceSteps.row(system.findViewById(R.id.lst_devices), "Siren").performClick();
        Activity details = Screens.follow();
        // The second way in: the siren's details screen and its "View Graph" menu item, which must
        // plot the same points.
        ListRows.tapMenu(details, "View Graph");
        Activity again = Screens.follow();
        assertEquals(TemperatureGraphActivity.class, again.getClass());
        assertEquals(degrees(entries, 0), values(again.findViewById(R.id.temperature_graph), entries));
    }

    @Test
    public void withNoDataTheGraphShowsItsEmptyText() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        DeviceSteps.syncLog();
        Activity settings = DeviceSteps.systemSettings(system, "Villa Ek");
        // Deletes the log from system settings and confirms, so the graph has no temperature
        // entries to plot.
        DeviceSteps.tapSetting(settings, "pref_delete_log_entries");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settings.onBackPressed();
        Screens.back();
        // Tab 0 is the status page that holds the temperature text.
        DeviceSteps.openTab(system, 0);

        LineChart chart = openFromStatus(system).findViewById(R.id.temperature_graph);
        // With no data, the chart has no data object and draws only its empty text.
        assertNull(chart.getData());
        assertEquals(List.of("No temperature data"), DeviceSteps.drawnTexts(chart));
    }
}
