package se.obtadex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import se.obtadex.core.ActivationProgress;
import se.obtadex.core.injection.module.ApiModule;
import se.obtadex.log.model.ActivationEntry;
import se.obtadex.log.model.CommandEntry;
import se.obtadex.log.model.LogEntry;

/** The log-entry rules of the network Gson that ApiModule gives the app. */
@RunWith(RobolectricTestRunner.class)
public class LogEntryParsingTest {
    private final Gson gson = new ApiModule().provideGson();

    @Test
    public void activationEntryKeepsProgressUserAndUtcDate() {
        LogEntry entry = gson.fromJson("{\"id\":7,\"hash\":\"h\",\"log_type\":\"activation\","
                + "\"log_date\":\"2026-01-02T03:04:05.000Z\",\"data\":{\"active_group_id\":2,"
                + "\"activation_progress\":1,\"system_user_id\":3,\"user_id\":\"u1\"}}", LogEntry.class);

        ActivationEntry activation = (ActivationEntry) entry;
        assertEquals(ActivationProgress.EXIT_DELAY, activation.getActivationProgress());
        assertEquals("u1", activation.userId);
        assertEquals(7, entry.getId());
        assertEquals(1767323045000L, entry.getLogDate().getTime());
    }

    @Test
    public void datesParsedOnTwoThreadsAtOnceStayRight() throws Exception {
        String json = "{\"hash\":\"h\",\"log_type\":\"onOff\",\"log_date\":\"%s\",\"data\":{}}";
        Callable<Void> parse = () -> {
            for (int i = 0; i < 2000; i++) {
                assertEquals(1767323045000L, gson.fromJson(String.format(json, "2026-01-02T03:04:05.000Z"), LogEntry.class).getLogDate().getTime());
                assertEquals(1000000000000L, gson.fromJson(String.format(json, "2001-09-09T01:46:40.000Z"), LogEntry.class).getLogDate().getTime());
            }
            return null;
        };
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            for (Future<Void> done : threads.invokeAll(Arrays.asList(parse, parse))) done.get();
        } finally {
            threads.shutdown();
        }
    }

    @Test
    public void dateThatIsNoIsoTextIsReadAsMillisAndUnknownTypesBecomeCommands() {
        LogEntry entry = gson.fromJson("{\"hash\":\"h\",\"log_type\":\"activation\",\"log_date\":\"1500\","
                + "\"data\":{\"active_group_id\":0,\"activation_progress\":9,\"system_user_id\":1}}", LogEntry.class);
        assertEquals(1500L, entry.getLogDate().getTime());
        assertNull(((ActivationEntry) entry).getActivationProgress());

        LogEntry unknown = gson.fromJson("{\"hash\":\"h\",\"log_type\":\"unitReady\",\"log_date\":\"1\",\"data\":{}}", LogEntry.class);
        assertTrue(unknown instanceof CommandEntry);
        assertEquals("", unknown.getLogType());
    }
}
