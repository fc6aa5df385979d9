/*
 * Drives the support web page from two entry points: the third tab of the unlocked main screen,
 * and a device's recent-event row. Each test checks the first URL the WebView loads, then puts two
 * entries into its history and presses back twice. The first press must step back inside the page.
 * The second must leave it, either going home from the tab or returning to the device details from
 * the row.
 */
package se.obtadex.screens.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.screens.devices.details.DeviceDetailsJobsTest;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.DeviceSteps;
import stub.host.Screens;

/** The support pages: the Support tab and the page a device's log row opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sv-w411dp-h1400dp")
public class SupportJobsTest {
    /**
     * Base of every support URL; the tests append the language, then an optional page path.
     */
    private static final String PAGES = "https://api.alarm-vendor.example/support/";

    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    @Test
    public void theTabLoadsThePagesInTheDevicesLanguageAndBackWalksItsHistoryBeforeLeaving() {
        Activity system = AppFixture.unlocked(AppFixture.backend());
        // Index 2 is the Support tab; its WebView is found in the same activity, so no new screen
        // starts.
        DeviceSteps.openTab(system, 2);
        WebView web = system.findViewById(R.id.web_support);
        ShadowWebView page = shadowOf(web);
        // The Config qualifier sets Swedish, so the page loads under the sv path.
        assertEquals(PAGES + "sv", page.getLastLoadedUrl());
        // The web engine's part: the page, then a link the user follows, enter the WebView's history.
        page.pushEntryToHistory(PAGES + "sv");
        page.pushEntryToHistory(PAGES + "sv/batterier");

        // With two history entries, back returns to the earlier one: the first page shows, the
        // activity stays, and nothing new starts.
        system.onBackPressed();
        assertEquals(PAGES + "sv", web.getOriginalUrl());
        assertFalse(system.isFinishing());
        assertNull(shadowOf(system).getNextStartedActivity());
        // Now one history entry is left, so back leaves the page: the app does not finish but
        // starts a home-category intent instead.
        system.onBackPressed();
        assertFalse(system.isFinishing());
        assertTrue(shadowOf(system).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void thePageOfALogRowLoadsItsPathAndBackWalksItsHistoryBeforeClosing() {
        Activity details = DeviceDetailsJobsTest.openDevice(AppFixture.backend(), "Kök");
        // The first recent-event row opens its support page; Screens.follow gives the screen that
        // click started.
        DeviceSteps.rows(details.findViewById(R.id.lst_recent_events)).get(0).performClick();
        Activity support = Screens.follow();
        WebView web = support.findViewById(R.id.web_support);
        ShadowWebView page = shadowOf(web);
        // The row's event path is appended after the language.
        assertEquals(PAGES + "sv/alarm/low_battery", page.getLastLoadedUrl());
        page.pushEntryToHistory(PAGES + "sv/alarm/low_battery");
        page.pushEntryToHistory(PAGES + "sv/batterier");

        support.onBackPressed();
        assertEquals(PAGES + "sv/alarm/low_battery", web.getOriginalUrl());
        assertFalse(support.isFinishing());
        // With the history used up, back closes the support screen, and the details screen is the
        // one underneath.
        support.onBackPressed();
        assertEquals(details, Screens.back());
    }
}
