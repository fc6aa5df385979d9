/*
 * Opens the Devices tab of an unlocked app and checks each row's title, status text, status colour
 * and icons against the devices the backend was seeded with. It also binds two fresh holders
 * straight from the adapter to check that rebinding clears the earlier row's state. Last, it
 * renames a device on the backend only and taps Refresh. It then waits for a newer devices request
 * and for the "Updating…" dialog to open and close, and reads the new title from the list.
 */
package se.obtadex.screens.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static se.obtadex.testing.DeviceSteps.row;
import static se.obtadex.testing.DeviceSteps.rows;
import static se.obtadex.testing.DeviceSteps.shows;
import static se.obtadex.testing.DeviceSteps.text;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;

/** The Devices tab: the stand-in's devices and a refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class DevicesJobsTest {
    @BeforeClass
    public static void host() {
        // Runs once for the whole class, before any test asks AppFixture for a backend or an
        // unlocked activity.
        AppFixture.host();
    }

    @Test
    public void theTabListsTheStandInsDevicesAndRefreshFetchesThemAgain() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        // Tab 1 is the one that holds lst_devices, which is read right after.
        DeviceSteps.openTab(system, 1);
        RecyclerView list = system.findViewById(R.id.lst_devices);

        List<String> names = new ArrayList<>();
        // Rows are collected in display order, so the assertion below checks the order as well as
        // the names.
        for (View row : rows(list)) names.add(text(row, R.id.txt_title));
        assertEquals(Arrays.asList("Central unit", "Ytterdörr", "Kök", "Vardagsrum", "Siren", "Fjärrkontroll"), names);
        View smoke = row(list, "Kök");
        assertEquals("Low battery", text(smoke, R.id.txt_status_text));
        // Both sides are resolved colour ints, so the row must use the warning colour from
        // resources, not merely some non-default colour.
        assertEquals(ContextCompat.getColor(system, R.color.textColorAlarmWarningLabel),
                ((TextView) smoke.findViewById(R.id.txt_status_text)).getCurrentTextColor());
        assertTrue(shows(smoke, R.id.img_device_state, R.drawable.ic_device_state_orange));
        assertTrue(shows(smoke, R.id.img_icon, R.drawable.ic_smoke_blue));
        View siren = row(list, "Siren");
        assertEquals("Temp: 21.0\u00b0C", text(siren, R.id.txt_status_text));
        assertTrue(shows(siren, R.id.img_device_state, R.drawable.ic_device_state_green));
        assertTrue(shows(siren, R.id.img_icon, R.drawable.ic_siren_blue));
        // Ytterdörr has no status line, and text(...) reports that as null.
        assertEquals(null, text(row(list, "Ytterdörr"), R.id.txt_status_text));
        // A row that showed Kök's battery alarm, recycled for the siren, shows its temperature as a fresh row does.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Both holders are made straight from the adapter with view type 0, outside the list's
        // recycling pool, so the test controls exactly what each was bound to before.
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(list, 0), fresh = adapter.createViewHolder(list, 0);
        // In the order asserted above, position 2 is Kök (Low battery, warning colour) and
        // position 4 is Siren (temperature).
        adapter.bindViewHolder(recycled, 2);
        adapter.bindViewHolder(recycled, 4);
        adapter.bindViewHolder(fresh, 4);
        // If binding Siren left any of Kök's warning styling on the reused views, the two colours
        // would differ here.
        assertEquals(((TextView) fresh.itemView.findViewById(R.id.txt_status_text)).getCurrentTextColor(),
                ((TextView) recycled.itemView.findViewById(R.id.txt_status_text)).getCurrentTextColor());
        assertEquals(View.VISIBLE, system.findViewById(R.id.btn_order_batteries_button).getVisibility());

        // Only the backend's copy of radio code 100004 changes, so the app can show it only after
        // a new fetch.
        backend.setDevice(AppFixture.SYSTEM_ID, 100004, "name", "Allrum");
        // The old request object is kept so that the wait below can spot a newer request by
        // identity; comparing content would not tell two identical fetches apart.
        Object fetched = backend.lastRequest("system/devices");
        ListRows.tapMenu(system, "Refresh");
        AppFixture.waitFor("a new fetch", () -> backend.lastRequest("system/devices") != fetched);
        // Read after the new fetch has begun, so the latest dialog is the one the refresh opened.
        Dialog updating = ShadowDialog.getLatestDialog();
        assertEquals("Updating…", ((TextView) updating.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        AppFixture.waitFor("the updating dialog to close", () -> !updating.isShowing());
        // Lets the list lay out the refreshed rows before a child is read by index.
        DeviceSteps.frames(system);
        // Child 3 is Vardagsrum's slot in the order above, the device with radio code 100004, so
        // it should now read Allrum.
        assertEquals("Allrum", text(list.getChildAt(3), R.id.txt_title));
    }
}
