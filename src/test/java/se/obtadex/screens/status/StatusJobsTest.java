/*
 * Drives the status tab of the system activity against BackendServer: the live state, alarms and
 * log rows, arming and disarming over the socket or by SMS, reconnecting after a dropped socket or
 * a lost network, and switching systems from the toolbar. statusShown brings a system to the
 * disarmed state with five stored log rows, and most tests start from it. waitTitle and waitShows
 * poll the screen and, on timeout, add the socket status or the screen description to the failure.
 * title reads the visible state group's title straight from its views. The SMS tests add an SMS
 * activity to the package manager and read back the intents the app starts from the shadow
 * application.
 */
package se.obtadex.screens.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.network.SystemSocketStatus;
import se.obtadex.screens.SystemPinActivity;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;
import stub.host.Screens;

/** The status tab: live state, arm and disarm (socket and SMS), reconnect, and switching systems. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StatusJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /** Lets ButterKnife's click debounce (a static flag the main looper resets) recover before the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String s(int id, Object... args) {
        return AppFixture.app().getString(id, args);
    }

    private static boolean shows(Activity a, String text) {
        // A substring match on the whole screen description, including bracketed button texts such
        // as "[Reconnect]".
        return Screens.describe(a).contains(text);
    }

    private static void waitShows(Activity a, String text) {
        try {
            AppFixture.waitFor(text, () -> shows(a, text));
        } catch (AssertionError e) {
            // Rethrown with the full screen description appended, so a timeout shows what was
            // there instead.
            throw new AssertionError(e.getMessage() + "\n" + Screens.describe(a));
        }
    }

    /** The title of the state group that shows (read directly: a group just made visible is not laid out yet). */
    private static String title(Activity a) {
        // Pairs of a state group and its title view; the first visible group wins, and an empty
        // string means none of the three is visible.
        int[][] groups = {{R.id.grp_system_state_armed, R.id.txt_system_armed_state_title},
                {R.id.grp_system_state_disarmed, R.id.txt_system_disarmed_state_title}, {R.id.grp_system_state_error, R.id.txt_state_error_title}};
        for (int[] g : groups) {
            if (a.findViewById(g[0]).getVisibility() == View.VISIBLE) return ((TextView) a.findViewById(g[1])).getText().toString();
        }
        return "";
    }

    private static void waitTitle(Activity a, int text) {
        try {
            AppFixture.waitFor(s(text), () -> title(a).equals(s(text)));
        } catch (AssertionError e) {
            // Adds the current socket status, which tells a wrong state apart from a socket that
            // is not connected.
            throw new AssertionError(e.getMessage() + " " + AppFixture.app().getMSystemStateManager().getCurrentSocketStatus() + "\n" + Screens.describe(a));
        }
    }

    private static int rows(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * The body of a log entry for an activation by system user 2 of the given group; group 1 shows
     * as armed home in the live-status test.
     */
    private static JsonObject activation(int group) {
        JsonObject d = new JsonObject();
        d.addProperty("active_group_id", group);
        d.addProperty("system_user_id", 2);
        d.addProperty("user_id", "u2");
        return d;
    }

    /** A started system whose socket state and stored log show. */
    private static Activity statusShown(BackendServer backend) {
        Activity system = AppFixture.unlocked(backend);
        DeviceSteps.syncLog();
        // The system starts disarmed with exactly five recent-event rows; the tests count from
        // there, for example one more page of log makes six.
        waitTitle(system, R.string.disarmed);
        try {
            AppFixture.waitFor("log", () -> rows(system, R.id.lst_recent_events) == 5);
        } catch (AssertionError e) {
            // On timeout the message gives the row count reached and the screen.
            throw new AssertionError(rows(system, R.id.lst_recent_events) + " rows\n" + Screens.describe(system));
        }
        return system;
    }

    /** Waits, without running the main thread, until the socket is closed and the screen does not know yet. */
    private static void socketGoneUnseen(BackendServer backend) {
        backend.dropSockets();
        long end = System.currentTimeMillis() + 5000;
        // Polls the state manager from the test thread with short sleeps and never idles the main
        // looper, so the status changes while the UI has not been told.
        while (AppFixture.app().getMSystemStateManager().getCurrentSocketStatus() == SystemSocketStatus.CONNECTED) {
            // Fails once 5000 ms have passed since the sockets were dropped.
            assertTrue("socket still connected", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An SMS app on the phone, or none: the app's SMS intent then fails to start. */
    private static void smsApp(boolean installed) {
        // With checkActivities(true), starting an intent that no activity resolves fails, so
        // without the filter below the app's SMS intent cannot start.
        shadowOf(AppFixture.app()).checkActivities(true);
        if (!installed) return;
        ComponentName sms = new ComponentName("com.example.sms", "com.example.sms.Compose");
        // Matches ACTION_SENDTO in the default category with smsto: data, the shape of the SMS
        // intents asserted in the tests.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        shadowOf(AppFixture.app().getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(AppFixture.app().getPackageManager()).addIntentFilterForActivity(sms, filter);
    }

    private static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog must exist and be showing; otherwise the test fails here instead of
        // with a null pointer later.
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void liveStatusShowsStateSignalTemperatureAlarmsAndLog() {
        BackendServer backend = AppFixture.backend();
        Activity system = statusShown(backend);
        String screen = Screens.describe(system);
        // The start state: system name, disarmed and Villa Ek's 21.0°C reading.
        assertTrue(screen, screen.contains("Villa Ek") && screen.contains(s(R.string.disarmed)) && screen.contains("21.0°C"));
        assertNotNull(((ImageView) system.findViewById(R.id.img_rssi)).getDrawable());
        // One alarm row and five log rows at start.
        assertEquals(1, rows(system, R.id.lst_system_alarms));
        assertEquals(5, rows(system, R.id.lst_recent_events));

        // An activation of group 1 shows as armed with the home body text.
        backend.addLogEntry(AppFixture.SYSTEM_ID, "activation", activation(1));
        waitTitle(system, R.string.title_armed);
        assertEquals(s(R.string.system_state_home), ((TextView) system.findViewById(R.id.txt_system_armed_state_body)).getText().toString());
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarm_name", "BURGLAR");
        alarm.addProperty("radio_code", 100004);
        alarm.addProperty("group_id", 1);
        backend.addLogEntry(AppFixture.SYSTEM_ID, "alarm", alarm);
        // An added burglar alarm makes two alarm rows, one more than at start.
        AppFixture.waitFor("alarm", () -> rows(system, R.id.lst_system_alarms) == 2);
        assertTrue(Screens.texts(system.findViewById(R.id.lst_system_alarms)).contains(s(R.string.alarm_burglar)));
        assertTrue(title(system).equals(s(R.string.title_armed)) && shows(system, "Erik, "));

        // The "more" button loads one further row, five to six, and then it is gone.
        assertTrue(shows(system, "[" + s(R.string.status_more_log_entries) + "]"));
        system.findViewById(R.id.btn_get_more_log_entries).performClick();
        assertEquals(6, rows(system, R.id.lst_recent_events));
        assertFalse(shows(system, "[" + s(R.string.status_more_log_entries) + "]"));
    }

    @Test
    public void armAwayArmHomeAndDisarmGoOutOverTheSocket() {
        BackendServer backend = AppFixture.backend();
        Activity system = statusShown(backend);

        system.findViewById(R.id.btn_arm_away).performClick();
        // The pending title shows right after the click, before the backend's answer.
        assertEquals(s(R.string.pending_arm), title(system));
        waitTitle(system, R.string.title_armed);
        assertTrue(shows(system, s(R.string.system_state_away)));
        JsonObject sent = backend.socketMessages().get(0);
        assertEquals("command", sent.get("message_type").getAsString());
        // The command's message is 128 hex digits, that is 64 bytes, and the backend then records
        // activation_started.
        assertTrue(sent.toString(), sent.getAsJsonObject("data").get("message").getAsString().matches("[0-9a-fA-F]{128}"));
        assertEquals("activation_started", backend.socketMessages().get(1).get("message_type").getAsString());
        waitShows(system, "Anna, ");

        system.findViewById(R.id.btn_disarm).performClick();
        assertEquals(s(R.string.pending_disarm), title(system));
        waitTitle(system, R.string.disarmed);
        // After disarming, the arm-home button shows again.
        waitShows(system, "[" + s(R.string.status_arm_home) + "]");

        system.findViewById(R.id.btn_arm_home).performClick();
        assertEquals(s(R.string.pending_arm), title(system));
        waitShows(system, "[" + s(R.string.status_disarm) + "]");
        assertTrue(shows(system, s(R.string.system_state_home)));
        // The newest log row records the arm-home action.
        assertTrue(Screens.texts(((RecyclerView) system.findViewById(R.id.lst_recent_events)).getChildAt(0)).contains("Armed - Home"));
        // Three actions, each a command plus activation_started as the first pair shows, make six
        // socket messages.
        assertEquals(6, backend.socketMessages().size());
        // The backend's stored activation is group 1, the group that arm home uses.
        assertEquals(1, backend.system(AppFixture.SYSTEM_ID).getAsJsonObject("state").getAsJsonObject("activation")
                .getAsJsonObject("data").get("active_group_id").getAsInt());
    }

    @Test
    public void aRefusedArmShowsTheSystemsStateAgain() {
        BackendServer backend = AppFixture.backend();
        Activity system = statusShown(backend);
        // The backend refuses the onOff command, so the pending title must fall back to disarmed
        // with the arm button back.
        backend.setCommandResult(AppFixture.SYSTEM_ID, "onOff", "denied");
        system.findViewById(R.id.btn_arm_away).performClick();
        assertEquals(s(R.string.pending_arm), title(system));
        waitTitle(system, R.string.disarmed);
        waitShows(system, "[" + s(R.string.status_arm_away) + "]");
    }

    @Test
    public void aVersion2SystemIsArmedBySmsWithTheSystemPin() throws Exception {
        BackendServer backend = AppFixture.backend();
        AppFixture.unlocked(backend);
        // The second system is added after unlocking; the relaunched screen shows it, already
        // armed.
        AppFixture.setUpSystem(backend, AppFixture.OTHER_SYSTEM_ID, AppFixture.PHONE);
        Activity system = Screens.launch();
        waitShows(system, "Sommarstuga");
        waitTitle(system, R.string.title_armed);
        smsApp(true);

        // Disarming this system opens SystemPinActivity to ask for the system PIN.
        system.findViewById(R.id.btn_disarm).performClick();
        Activity pin = Screens.follow();
        assertEquals(SystemPinActivity.class, pin.getClass());
        EditText input = findEditText(pin.findViewById(R.id.grp_inputs));
        for (char digit : "1234".toCharArray()) input.append(String.valueOf(digit));
        // The fourth digit finishes the PIN screen by itself, with no button.
        assertTrue(pin.isFinishing());
        assertSame("one PIN screen, under it the system screen", system, Screens.back());
        // The PIN screen's result is delivered to the system activity by hand, after which the SMS
        // intent is started.
        shadowOf(system).receiveResult(pin.getIntent(), Activity.RESULT_OK, shadowOf(pin).getResultIntent());

        Intent sms = shadowOf(AppFixture.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+46702000002", sms.getDataString());
        // The unit reads the token with its PIN: version 2, disarm ("0" + group), the time, then Anna's user number.
        byte[] token = hex(sms.getStringExtra("sms_body"));
        // The first 16 bytes of the token are the CBC IV and the next 16 are the single block
        // decrypted; the key is the PIN 1234 right-aligned in 16 characters.
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0000000000001234".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(token, 0, 16));
        // With NoPadding the plain text keeps its zero fill, so the NUL characters are removed
        // before matching.
        String text = new String(aes.doFinal(token, 16, 16), StandardCharsets.US_ASCII).replace("\0", "");
        assertTrue(text, text.matches("200\\d{2}[0-9AB]\\d{6}01"));
    }

    @Test
    public void withTheSocketGoneTheSmsFallbackSendsTheTokenOrTellsThatNoSmsApp() {
        BackendServer backend = AppFixture.backend();
        Activity system = statusShown(backend);
        smsApp(true);
        // With the socket gone but the screen not yet told, arming offers the SMS fallback dialog.
        socketGoneUnseen(backend);
        system.findViewById(R.id.btn_arm_away).performClick();
        AlertDialog fallback = dialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.describe(system).contains(s(R.string.sms_fallback_title)));
        fallback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click so the SMS intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(AppFixture.app()).getNextStartedActivity();
        assertEquals("smsto:+46701000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").matches("[0-9a-fA-F]{128}"));
        // The fallback sends a 128-hex-digit token by SMS, and no command reaches the socket.
        assertTrue(backend.socketMessages().stream().noneMatch(m -> m.get("message_type").getAsString().equals("command")));

        waitTitle(system, R.string.disarmed);
        // Removing the SMS activity makes the next SMS intent fail to resolve, so the app must
        // show its SMS-failed message.
        shadowOf(AppFixture.app().getPackageManager()).removeActivity(new ComponentName("com.example.sms", "com.example.sms.Compose"));
        socketGoneUnseen(backend);
        system.findViewById(R.id.btn_arm_home).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.describe(system), shows(system, s(R.string.activation_sms_failed_title)));
    }

    @Test
    public void aDroppedSocketIsReconnectedAndWithoutNetworkTheSettingsOpen() {
        BackendServer backend = AppFixture.backend();
        Activity system = statusShown(backend);
        backend.dropSockets();
        // A dropped socket shows the disconnected title and a reconnect button; the click brings
        // back the disarmed state.
        waitTitle(system, R.string.title_socket_disconnected);
        assertTrue(shows(system, "[" + s(R.string.status_reconnect) + "]"));
        system.findViewById(R.id.btn_reconnect).performClick();
        waitTitle(system, R.string.disarmed);

        ConnectivityManager cm = AppFixture.app().getSystemService(ConnectivityManager.class);
        // The shadow reports a disconnected Wi-Fi network, and each registered callback hears
        // onLost, after which the app shows no internet.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onLost(ShadowNetwork.newInstance(1));
        waitTitle(system, R.string.title_no_internet);
        system.findViewById(R.id.btn_open_settings).performClick();
        // The open-settings button starts the system Settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(AppFixture.app()).getNextStartedActivity().getAction());
    }

    @Test
    public void switchingSystemsInTheToolbarShowsTheChosenSystemOnly() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        AppFixture.setUpSystem(backend, AppFixture.OTHER_SYSTEM_ID, AppFixture.PHONE);
        // The newly added system becomes the one shown: its ID, armed, no temperature reading and
        // one unread message on tab 3.
        waitShows(system, "System ID: 462000002");
        waitTitle(system, R.string.title_armed);
        assertEquals("no siren, no temperature", s(R.string.sensor_temperature_overview_label),
                ((TextView) system.findViewById(R.id.txt_temperature)).getText().toString());
        AppFixture.waitFor("its unread messages", () -> ListRows.badge(system, 3).equals("1"));

        Toolbar toolbar = system.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation icon is found as the toolbar's ImageButton whose drawable is that
            // icon; clicking it opens the system menu popup.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) child.performClick();
        }
        PopupWindow popup = shadowOf(AppFixture.app()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Picks Villa Ek from the popup list by the menu item's title.
            if ("Villa Ek".contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                items.performItemClick(null, i, i);
            }
        }
        waitShows(system, "System ID: 461000001");
        waitShows(system, "21.0°C");
        waitShows(system, "By Erik");
        assertTrue(shows(system, "Villa Ek") && title(system).equals(s(R.string.disarmed)));
        // Villa Ek's own unread count, 2, replaces the other system's 1.
        AppFixture.waitFor("its unread messages", () -> ListRows.badge(system, 3).equals("2"));

        // An activation for the other system and a temperature for Villa Ek: only the temperature
        // may show, and the title must stay disarmed.
        backend.addLogEntry(AppFixture.OTHER_SYSTEM_ID, "activation", activation(1));
        JsonObject temperature = new JsonObject();
        temperature.addProperty("radio_code", 100005);
        temperature.addProperty("degrees_celsius", 23.5);
        backend.addLogEntry(AppFixture.SYSTEM_ID, "temperature", temperature);
        waitShows(system, "23.5°C");
        assertEquals(Screens.describe(system), s(R.string.disarmed), title(system));
    }

    private static EditText findEditText(View view) {
        // Depth-first search in child order; returns the first EditText found, or null when the
        // tree has none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ListView findList(View view) {
        // The same depth-first search as findEditText, for the first ListView.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        // Two hex digits make one byte; an odd length drops the last digit, and a non-hex pair
        // throws NumberFormatException.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
