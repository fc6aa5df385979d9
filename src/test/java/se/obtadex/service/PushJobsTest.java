/*
 * Feeds push messages to the app's Firebase messaging service through PushHost, against a reset
 * back end and an unlocked system. registration reads what the back end stored for the system's
 * notifications. push builds a message's data bundle, and deliver clears all notifications, hands
 * the message over and returns the one shown. The tests cover token storage and registration, and
 * not registering a system twice. They also check each type's channel and text, which messages are
 * dropped, and the battery action that leads through the PIN screen to the order screen with the
 * system's ids.
 */
package se.obtadex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.obtadex.testing.AppFixture.SYSTEM_ID;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.activities.LockActivity;
import se.obtadex.core.api.events.GetLogEntriesSuccessEvent;
import se.obtadex.core.api.events.GetSystemDevicesSuccessEvent;
import se.obtadex.core.api.events.GetSystemInfoSuccessEvent;
import se.obtadex.core.api.events.GetSystemUsersSuccessEvent;
import se.obtadex.core.events.SwitchCurrentSystem;
import se.obtadex.core.managers.FcmPreferences;
import se.obtadex.core.models.SystemModel;
import se.obtadex.screens.battery.BatteryOrderActivity;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;
import stub.host.PushHost;
import stub.host.Screens;

/** Push messages and tokens, handed to the app's messaging service as Firebase's host would. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Key that the app's subscription and the pushes are matched on; a push carrying any other key
     * counts as an unknown system.
     */
    private static final String SYSTEM_KEY = "sk-461000001";

    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /**
     * Returns the first entry under the system's notifications object, which is the registration
     * the app made, or null when there is none.
     */
    private static JsonObject registration(BackendServer backend) {
        for (Map.Entry<String, JsonElement> e : backend.system(SYSTEM_ID).getAsJsonObject("notifications").entrySet()) {
            return e.getValue().getAsJsonObject();
        }
        return null;
    }

    /** Unlocked, and the token the host handed over at the first start registered with the stand-in. */
    private static Activity registered(BackendServer backend) {
        Activity system = AppFixture.unlocked(backend);
        // Waits until the app records a subscription for SYSTEM_KEY, so each test starts from a
        // registered system.
        AppFixture.waitFor("registration", () -> AppFixture.app().getMNotificationsPreferences().hasSubscription(SYSTEM_KEY));
        return system;
    }

    /**
     * Builds the data a push carries: type and system key decide whether and where it shows. Title
     * and body are resource keys, and body args is a JSON array of values for the body's
     * placeholders. icon is added only when not null.
     */
    private static Bundle push(String type, String systemKey, String icon) {
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("system_key", systemKey);
        data.putString("title_loc_key", "notification_channel_alarm");
        data.putString("body_loc_key", "system_id_label");
        data.putString("body_loc_args", "[\"461000001\"]");
        if (icon != null) data.putString("icon", icon);
        return data;
    }

    /** Delivers the push; returns the notification it shows, or null. */
    private static Notification deliver(Bundle data) {
        NotificationManager manager = AppFixture.app().getSystemService(NotificationManager.class);
        // Clears earlier notifications, so a count of zero afterwards means this push showed
        // nothing.
        manager.cancelAll();
        PushHost.fcm().onMessageReceived(new RemoteMessage(data));
        // Returns the first notification listed, or null when none is showing.
        return shadowOf(manager).size() == 0 ? null : shadowOf(manager).getNotification(0);
    }

    @Test
    public void theTokenOfTheFirstStartIsStoredAndRegisteredForTheCurrentSystem() {
        BackendServer backend = AppFixture.backend();
        AppFixture.unlocked(backend);
        FcmPreferences prefs = PushHost.fcm().getFcmPreferences();
        // The token the host handed over at first start is stored before any registration.
        assertNotNull(prefs.getToken());
        // isPersistedOnServer turns true once the back end has the token.
        AppFixture.waitFor("registration", prefs::isPersistedOnServer);
        assertEquals(prefs.getToken(), registration(backend).get("token").getAsString());
        Set<String> types = new HashSet<>();
        // The registration lists exactly three types; comparing as sets ignores their order.
        for (JsonElement t : registration(backend).getAsJsonArray("notification_types")) types.add(t.getAsString());
        assertEquals(new HashSet<>(Arrays.asList("activation", "alarm", "temperature")), types);
    }

    @Test
    public void aSubscribedSystemIsNotRegisteredAgainWhenItBecomesCurrent() {
        BackendServer backend = AppFixture.backend();
        registered(backend);
        SystemModel current = AppFixture.app().getMSystemManager().getCurrentSystem();
        AppFixture.Events answers = new AppFixture.Events();
        AppFixture.app().getMBus().register(answers);
        // Posts a switch to the system that is already current.
        AppFixture.app().getMBus().post(new SwitchCurrentSystem(current.getClientId(), current.getSystemId()));
        // Zero queued registrations: the existing subscription keeps the app from registering
        // again.
        assertEquals(0, PushHost.runRegistrations());
        // The answers the switch asked for come in before the test ends, not into the next test's looper.
        for (Class<?> answer : Arrays.asList(GetSystemInfoSuccessEvent.class, GetSystemDevicesSuccessEvent.class,
                GetSystemUsersSuccessEvent.class, GetLogEntriesSuccessEvent.class)) {
            answers.await(answer);
        }
    }

    @Test
    public void aPushShowsANotificationOfItsType() {
        BackendServer backend = AppFixture.backend();
        registered(backend);
        Notification shown = deliver(push("alarm", SYSTEM_KEY, null));
        assertNotNull(shown);
        // The push type picks the channel: alarm and activation land on different channels.
        assertEquals("alertalarm_alarm_2", shown.getChannelId());
        // Title and text come from the localised resources named by the loc keys, with the body's
        // argument filled in.
        assertEquals("Alarms", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("System ID: 461000001", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("alertalarm_ding_2", deliver(push("activation", SYSTEM_KEY, null)).getChannelId());
    }

    @Test
    public void pushesShowOnlyForTypesLeftOnAndForAKnownSystem() {
        BackendServer backend = AppFixture.backend();
        registered(backend);
        assertNotNull("temperature warnings are on", deliver(push("temperature", SYSTEM_KEY, null)));
        // The type is the same but the system key is unknown to the app, so nothing shows.
        assertNull(deliver(push("alarm", "sk-469999999", null)));
        // Turns alarm pushes off for this system, so the next alarm push is dropped.
        AppFixture.app().getMNotificationsPreferences().removeNotificationListener(SYSTEM_KEY, "alarm");
        assertNull(deliver(push("alarm", SYSTEM_KEY, null)));
        // timeout still shows, though it is not among the three registered types.
        assertNotNull(deliver(push("timeout", SYSTEM_KEY, null)));
    }

    @Test
    public void theBatteryNotificationLeadsAfterThePinToTheBatteryOrder() throws Exception {
        BackendServer backend = AppFixture.backend();
        registered(backend);
        // The battery-low icon adds an action to the notification.
        Notification shown = deliver(push("alarm", SYSTEM_KEY, "ic_notice_batt_low"));
        assertEquals("Order batteries", shown.actions[0].title.toString());

        // Fires the action's pending intent, as tapping it would; the app opens on its lock screen
        // first.
        shown.actions[0].actionIntent.send();
        Activity lock = Screens.follow();
        assertEquals(LockActivity.class, lock.getClass());
        EditText pin = (EditText) ((ViewGroup) lock.findViewById(R.id.grp_inputs)).getChildAt(0);
        // Types the PIN one digit at a time, each append a separate edit of the first input.
        for (char c : AppFixture.PIN.toCharArray()) pin.append(String.valueOf(c));
        // Polls until the latest started screen is the battery order one, letting the unlock's
        // work run each round.
        AppFixture.waitFor("the order screen", () -> {
            ListRows.idle();
            return Screens.follow() instanceof BatteryOrderActivity;
        });
        Activity order = Screens.follow();
        assertEquals(SYSTEM_ID, order.getIntent().getStringExtra("system_id"));
        // The message argument prints the order screen if the client_id extra is missing.
        assertTrue(Screens.describe(order), order.getIntent().hasExtra("client_id"));
    }
}
