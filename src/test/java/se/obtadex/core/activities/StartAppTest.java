package se.obtadex.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppHost;
import stub.host.Screens;

/** The app starts as the launcher starts it: a fresh install shows the welcome screen, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.backend();
    }

    @Test
    public void freshInstallShowsTheWelcomeScreen() {
        Activity shown = Screens.launch();
        assertEquals(WelcomeActivity.class, shown.getClass());
        assertTrue(Screens.describe(shown), Screens.texts(shown.getWindow().getDecorView()).contains("[Get started]"));
    }
}
