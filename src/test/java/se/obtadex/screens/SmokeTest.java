package se.obtadex.screens;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import se.obtadex.testing.AppFixture;
import stub.host.Screens;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @org.junit.BeforeClass
    public static void host() {
        AppFixture.host();
    }

    @Test
    public void unlocked() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity a = AppFixture.unlocked(AppFixture.backend());
        System.out.println(Screens.describe(a));
    }
}
