/*
 * Drives the function test screen reached from system settings. Each run goes from the Ready
 * fragment to Ongoing and then to one result fragment, and its done button brings the screen back
 * to Ready. The backend's result for the "functionTest" command picks the outcome: the default run
 * reports Ytterdörr, and then come an unknown device and nothing received. The other test drops
 * the sockets first and expects the lost-connection dialog, a return to Ready and no socket
 * message.
 */
package se.obtadex.screens.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.network.SystemSocketStatus;
import se.obtadex.screens.function.components.FunctionTestFailureFragment;
import se.obtadex.screens.function.components.FunctionTestMissingFragment;
import se.obtadex.screens.function.components.FunctionTestOngoingFragment;
import se.obtadex.screens.function.components.FunctionTestReadyFragment;
import se.obtadex.screens.function.components.FunctionTestSuccessFragment;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;
import stub.host.Screens;

/** System settings, function test: ready, ongoing, then the device the unit heard, a missing one, or none. */
@RunWith(RobolectricTestRunner.class)
public class FunctionTestJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    private static Activity openFunctionTest(BackendServer backend) {
        DeviceSteps.tapSetting(DeviceSteps.systemSettings(AppFixture.unlocked(backend), "Villa Ek"), "pref_functional_test");
        Activity screen = Screens.follow();
        assertEquals(FunctionTestActivity.class, screen.getClass());
        // The screen counts as connected once its perform button is enabled.
        AppFixture.waitFor("connected", () -> screen.findViewById(R.id.function_test_perform_test_button).isEnabled());
        return screen;
    }

    /**
     * The fragment in the content frame is what tells which step the test is on.
     */
    private static Fragment shown(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.function_test_content_frame);
    }

    /**
     * Each run must start on Ready. The screen's text is captured before the done button is
     * pressed, because pressing it replaces the result fragment.
     */
    private static String runTest(Activity screen, Class<? extends Fragment> result, int doneButton) {
        assertTrue(shown(screen) instanceof FunctionTestReadyFragment);
        screen.findViewById(R.id.function_test_perform_test_button).performClick();
        ((FragmentActivity) screen).getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(screen) instanceof FunctionTestOngoingFragment);
        AppFixture.waitFor(result.getSimpleName(), () -> result.isInstance(shown(screen)));
        String texts = Screens.describe(screen);
        screen.findViewById(doneButton).performClick();
        ListRows.idle();
        return texts;
    }

    @Test
    public void aFunctionTestShowsTheDeviceHeardAMissingDeviceOrAFailure() {
        BackendServer backend = AppFixture.backend();
        Activity screen = openFunctionTest(backend);

        String success = runTest(screen, FunctionTestSuccessFragment.class, R.id.function_test_success_button);
        // The default result names the system, the device Ytterdörr and its radio code 100002.
        assertTrue(success, success.contains("Villa Ek") && success.contains("Ytterdörr") && success.contains("100002"));

        backend.setCommandResult(AppFixture.SYSTEM_ID, "functionTest", "unknown device");
        String missing = runTest(screen, FunctionTestMissingFragment.class, R.id.function_test_missing_button);
        // The leading zero makes 01777777 an octal literal, so the text searched for is its
        // decimal form, not the digits as written.
        assertTrue(missing, missing.contains("Villa Ek") && missing.contains(String.valueOf(01777777)));

        backend.setCommandResult(AppFixture.SYSTEM_ID, "functionTest", "nothing received");
        String failure = runTest(screen, FunctionTestFailureFragment.class, R.id.function_test_failure_done_button);
        assertTrue(failure, failure.contains(screen.getString(R.string.function_test_failure_title)));
        assertTrue(shown(screen) instanceof FunctionTestReadyFragment);
        // One socket message per run, three runs in all.
        assertEquals(3, backend.socketMessages().size());
    }

    @Test
    public void withTheSocketGoneTheTestTellsSoAndReturnsToReady() throws Exception {
        BackendServer backend = AppFixture.backend();
        Activity screen = openFunctionTest(backend);
        // The sockets drop out of band, so the loop polls every 5 ms until the app no longer
        // reports CONNECTED; only then does the click reach the lost-connection path.
        backend.dropSockets();
        while (AppFixture.app().getMSystemStateManager().getCurrentSocketStatus() == SystemSocketStatus.CONNECTED) Thread.sleep(5);
        screen.findViewById(R.id.function_test_perform_test_button).performClick();
        // The dialog is taken right after the click, before idling runs any further work.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListRows.idle();
        assertTrue(Screens.describe(screen).contains(screen.getString(R.string.test_alarm_dialog_lost_connection_title)));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ListRows.idle();
        assertTrue(shown(screen) instanceof FunctionTestReadyFragment);
        // With the socket gone, nothing was sent.
        assertTrue(backend.socketMessages().isEmpty());
    }
}
