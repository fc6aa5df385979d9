/*
 * Runs the test-alarm screen reached from a system's settings. It watches the fragment in the
 * screen's content container move from ready to ongoing to the success or failure result the back
 * end reports. open reaches the screen and waits until its test button is enabled. runTest asserts
 * the ready and ongoing fragments, then polls for the expected result class. With a freshly reset
 * back end the test succeeds; setting a testAlarm command result of no answer makes it fail.
 */
package se.obtadex.screens.test_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.screens.test_alarm.components.TestAlarmFailureFragment;
import se.obtadex.screens.test_alarm.components.TestAlarmOngoingFragment;
import se.obtadex.screens.test_alarm.components.TestAlarmReadyFragment;
import se.obtadex.screens.test_alarm.components.TestAlarmSuccessFragment;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;
import stub.host.Screens;

/** System settings, test alarm: ready, ongoing, then the result the unit reports. */
@RunWith(RobolectricTestRunner.class)
public class TestAlarmJobsTest {
    /**
     * Starts the back end once for the class, before the app is made.
     */
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    /**
     * The fragment currently in the content container, which is how each step's state is read.
     */
    private static Fragment shown(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.test_alarm_content);
    }

    private static void runTest(Activity screen, Class<? extends Fragment> result) {
        assertTrue(shown(screen) instanceof TestAlarmReadyFragment);
        screen.findViewById(R.id.test_alarm_perform_test_button).performClick();
        ((FragmentActivity) screen).getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(screen) instanceof TestAlarmOngoingFragment);
        // The result needs the unit's answer over the network, so it is polled, running the main
        // looper, for up to 15 seconds.
        AppFixture.waitFor(result.getSimpleName(), () -> result.isInstance(shown(screen)));
    }

    /** System settings, test alarm: the screen once it is connected. */
    private static Activity open(BackendServer backend) {
        // Unlocks the app with a set-up system, opens the settings of the system named Villa Ek
        // and taps the test-alarm entry.
        DeviceSteps.tapSetting(DeviceSteps.systemSettings(AppFixture.unlocked(backend), "Villa Ek"), "pref_test_alarm");
        Activity screen = Screens.follow();
        assertEquals(TestAlarmActivity.class, screen.getClass());
        // The button is enabled only once the screen is connected, so the tests click it only
        // after this wait.
        AppFixture.waitFor("connected", () -> screen.findViewById(R.id.test_alarm_perform_test_button).isEnabled());
        return screen;
    }

    @Test
    public void aTestAlarmSucceedsOrFailsAsTheUnitReports() {
        BackendServer backend = AppFixture.backend();
        Activity screen = open(backend);
        assertTrue(Screens.describe(screen).contains("System: Villa Ek"));

        runTest(screen, TestAlarmSuccessFragment.class);
        assertTrue(Screens.describe(screen).contains(screen.getString(R.string.test_alarm_success_title)));
        // The test went out as a command: the first socket message the back end received has
        // message_type command.
        assertEquals("command", backend.socketMessages().get(0).get("message_type").getAsString());
        // Done on success must bring back the ready fragment, which the failure run below asserts
        // first.
        screen.findViewById(R.id.test_alarm_done_button_success).performClick();
        ListRows.idle();

        // From here the back end answers the testAlarm command with no answer, which the screen
        // shows as failure.
        backend.setCommandResult(AppFixture.SYSTEM_ID, "testAlarm", "no answer");
        runTest(screen, TestAlarmFailureFragment.class);
        assertTrue(Screens.describe(screen).contains(screen.getString(R.string.test_alarm_failure_title)));
        screen.findViewById(R.id.test_alarm_done_button_failure).performClick();
        ListRows.idle();
        // Done on failure also returns to the ready fragment, so another test can start.
        assertTrue(shown(screen) instanceof TestAlarmReadyFragment);
    }

    @Test
    public void aResultThatComesWhileTheAppIsAwayShows() {
        Activity screen = open(AppFixture.backend());
        screen.findViewById(R.id.test_alarm_perform_test_button).performClick();
        // Sends the app to the background before the result arrives; the wait then checks that the
        // success fragment still replaces the ongoing one.
        Screens.home();
        AppFixture.waitFor("the result", () -> shown(screen) instanceof TestAlarmSuccessFragment);
    }
}
