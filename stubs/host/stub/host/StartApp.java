// Stand-in for part of the Android host: one start of the app on Robolectric (run by Launcher), which
// shows the first screen as text and saves it as a PNG.
package stub.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static final String PNG = "stub.host.png";

    @Test
    public void start() throws Exception {
        Activity screen = Screens.launch();
        System.out.print(Screens.describe(screen));
        File png = Screens.savePng(screen, new File(System.getProperty(PNG, "target/screen.png")));
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
