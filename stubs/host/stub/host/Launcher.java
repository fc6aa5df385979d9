// Stand-in for part of the Android host: starts the back-end stand-in, installs the device parts
// (AppHost) and runs the app on Robolectric (StartApp). Argument: where to save the screen's PNG.
package stub.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stub.backend.BackendServer;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty(StartApp.PNG, args.length > 0 ? args[0] : "target/screen.png");
        BackendServer backend = BackendServer.start(AppHost.SEED);
        Result result;
        try {
            AppHost.install(backend);
            result = new JUnitCore().run(StartApp.class);
        } finally {
            backend.stop();
        }
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        // Robolectric leaves non-daemon threads behind, and exec:java would wait for them.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
