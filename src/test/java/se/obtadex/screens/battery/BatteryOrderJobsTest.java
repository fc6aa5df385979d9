/*
 * Robolectric tests of the battery order screen on a tall configured display, with orders checked
 * on the stub backend. An order opened from the devices tab starts with counts taken from the
 * system's devices, sends the edited counts after confirmation and then shows a receipt with the
 * total. Opened from system settings, choosing the central-unit battery clears the other two
 * counts and blocks them, and pressing back after a change asks before leaving without ordering.
 */
package se.obtadex.screens.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.screens.settings.system.SystemSettingsActivity;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import stub.backend.BackendServer;
import stub.host.Screens;

/** Ordering batteries for the system's devices or its central unit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class BatteryOrderJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /**
     * Reads a count label as text, the form the screen displays it in.
     */
    private static String count(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the body text of an AlertDialog, which sits in the platform's android.R.id.message
     * view.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anOrderFromTheDevicesTabReachesTheStandInAndTheReceiptShows() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        DeviceSteps.openTab(system, 1);
        system.findViewById(R.id.btn_order_batteries_button).performClick();
        Activity order = Screens.follow();
        assertEquals(BatteryOrderActivity.class, order.getClass());
        // Starting counts: 2 of type A, 2 of type B and 0 of the central-unit type C.
        assertEquals("2", count(order, R.id.battery_order_type_a_amount));
        assertEquals("2", count(order, R.id.battery_order_type_b_amount));
        assertEquals("0", count(order, R.id.battery_order_type_c_amount));

        // Raises type A from 2 to 3, so the order totals 3 + 2 + 0 = 5 batteries.
        order.findViewById(R.id.battery_order_type_a_inc_button).performClick();
        order.findViewById(R.id.battery_order_order_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Order 5 batteries? Price for 5 batteries including shipping: 134 SEK.", message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The order screen finishes only after the backend has taken the order.
        AppFixture.waitFor("the order", order::isFinishing);

        JsonArray orders = backend.system(AppFixture.SYSTEM_ID).getAsJsonArray("battery_orders");
        assertEquals(1, orders.size());
        JsonObject sent = orders.get(0).getAsJsonObject().getAsJsonObject("order");
        // Type A is sent as LR61 (3), type B as CR2430 (2), and the central-unit type as "Batteri
        // centralenhet" (0).
        assertEquals(3, sent.get("LR61").getAsInt());
        assertEquals(2, sent.get("CR2430").getAsInt());
        assertEquals(0, sent.get("Batteri centralenhet").getAsInt());
        // The receipt repeats the 134 SEK total from the confirmation dialog.
        Activity receipt = Screens.follow();
        assertEquals(BatteryReceiptActivity.class, receipt.getClass());
        assertEquals("Your batteries are on their way. Total: 134 SEK.", count(receipt, R.id.message));
    }

    @Test
    public void theCentralUnitChoiceClearsTheOtherCountsAndBackAfterAChangeAsks() {
        BackendServer backend = AppFixture.backend();
        Activity settings = DeviceSteps.systemSettings(AppFixture.unlocked(backend), "Villa Ek");
        DeviceSteps.tapSetting(settings, "pref_order_battery");
        Activity order = Screens.follow();
        assertEquals(BatteryOrderActivity.class, order.getClass());
        assertEquals("2", count(order, R.id.battery_order_type_a_amount));

        order.findViewById(R.id.battery_order_type_c_inc_button).performClick();
        // The second press leaves C at 1, so the central-unit count stops at one.
        order.findViewById(R.id.battery_order_type_c_inc_button).performClick();
        assertEquals("0", count(order, R.id.battery_order_type_a_amount));
        assertEquals("0", count(order, R.id.battery_order_type_b_amount));
        assertEquals("1", count(order, R.id.battery_order_type_c_amount));
        // While C is chosen, type A stays at 0 even when its increment button is tapped.
        DeviceSteps.tap(order.findViewById(R.id.battery_order_type_a_inc_button));
        assertEquals("0", count(order, R.id.battery_order_type_a_amount));
        order.findViewById(R.id.battery_order_order_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Order a battery for the central unit?", message(confirm));
        // The negative button cancels, so nothing is sent and the screen stays open.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // After a change, back asks before leaving instead of finishing at once.
        order.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave without ordering?", message(leave));
        // Only the dialog is showing; the screen finishes after the positive answer.
        assertFalse(order.isFinishing());
        leave.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(SystemSettingsActivity.class, Screens.back().getClass());
        // The cancelled order and the departure leave the backend's order list empty.
        assertTrue(backend.system(AppFixture.SYSTEM_ID).getAsJsonArray("battery_orders").isEmpty());
    }
}
