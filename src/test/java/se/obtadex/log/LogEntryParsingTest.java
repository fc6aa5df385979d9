/*
 * Tests the log-entry handling of the Gson that ApiModule.provideGson() returns. Each JSON object
 * with a log_type must become a matching LogEntry subclass, with unknown types read as
 * CommandEntry. log_date is read as ISO text in UTC, or as milliseconds when it is not ISO text,
 * and that must stay correct when two threads parse at once. Entries must survive a Parcel round
 * trip through their CREATORs, and entries that share a hash must count as one in a set.
 */
package se.obtadex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import se.obtadex.core.ActivationProgress;
import se.obtadex.core.injection.module.ApiModule;
import se.obtadex.log.model.ActivationEntry;
import se.obtadex.log.model.CommandEntry;
import se.obtadex.log.model.ConnectionEntry;
import se.obtadex.log.model.FunctionTestEntry;
import se.obtadex.log.model.LogEntry;
import se.obtadex.log.model.OnOffEntry;

/** The log-entry rules of the network Gson that ApiModule gives the app. */
@RunWith(RobolectricTestRunner.class)
public class LogEntryParsingTest {
    /**
     * Built directly from the module with no injection, so these tests see the same Gson rules the
     * network layer gets.
     */
    private final Gson gson = new ApiModule().provideGson();

    @Test
    public void activationEntryKeepsProgressUserAndUtcDate() {
        LogEntry entry = gson.fromJson("{\"id\":7,\"hash\":\"h\",\"log_type\":\"activation\","
                + "\"log_date\":\"2026-01-02T03:04:05.000Z\",\"data\":{\"active_group_id\":2,"
                + "\"activation_progress\":1,\"system_user_id\":3,\"user_id\":\"u1\"}}", LogEntry.class);

        ActivationEntry activation = (ActivationEntry) entry;
        // An activation_progress of 1 maps to EXIT_DELAY.
        assertEquals(ActivationProgress.EXIT_DELAY, activation.getActivationProgress());
        assertEquals("u1", activation.userId);
        assertEquals(7, entry.getId());
        // The trailing Z is read as UTC, so the expected value is that instant in epoch
        // milliseconds, whatever the test machine's zone.
        assertEquals(1767323045000L, entry.getLogDate().getTime());
    }

    @Test
    public void datesParsedOnTwoThreadsAtOnceStayRight() throws Exception {
        // String.format fills in the date; data is empty because only the date is checked.
        String json = "{\"hash\":\"h\",\"log_type\":\"onOff\",\"log_date\":\"%s\",\"data\":{}}";
        Callable<Void> parse = () -> {
            // Each thread runs 2000 rounds and alternates two dates, so interference between
            // concurrent parses would show up as a wrong value.
            for (int i = 0; i < 2000; i++) {
                assertEquals(1767323045000L, gson.fromJson(String.format(json, "2026-01-02T03:04:05.000Z"), LogEntry.class).getLogDate().getTime());
                assertEquals(1000000000000L, gson.fromJson(String.format(json, "2001-09-09T01:46:40.000Z"), LogEntry.class).getLogDate().getTime());
            }
            return null;
        };
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            // done.get() rethrows a worker's assertion failure as an ExecutionException, which
            // fails the test.
            for (Future<Void> done : threads.invokeAll(Arrays.asList(parse, parse))) done.get();
        } finally {
            // Shuts the pool down in finally so its threads end even when an assertion fails.
            threads.shutdown();
        }
    }

    @Test
    public void dateThatIsNoIsoTextIsReadAsMillisAndUnknownTypesBecomeCommands() {
        LogEntry entry = gson.fromJson("{\"hash\":\"h\",\"log_type\":\"activation\",\"log_date\":\"1500\","
                + "\"data\":{\"active_group_id\":0,\"activation_progress\":9,\"system_user_id\":1}}", LogEntry.class);
        // The text "1500" is not ISO, so it is taken as 1500 ms since the epoch.
        assertEquals(1500L, entry.getLogDate().getTime());
        // Progress 9 has no matching ActivationProgress, so the getter returns null.
        assertNull(((ActivationEntry) entry).getActivationProgress());

        LogEntry unknown = gson.fromJson("{\"hash\":\"h\",\"log_type\":\"unitReady\",\"log_date\":\"1\",\"data\":{}}", LogEntry.class);
        // An unknown log_type falls back to CommandEntry, and the raw type string is kept.
        assertTrue(unknown instanceof CommandEntry);
        assertEquals("unitReady", unknown.getLogType());
        assertEquals(1L, unknown.getLogDate().getTime());
    }

    private LogEntry entry(String type, String data) {
        // The hash includes the type, so entries of different types built here never share a hash;
        // log_date "1" is read as 1 ms.
        return gson.fromJson("{\"id\":7,\"hash\":\"h" + type + "\",\"log_type\":\"" + type + "\",\"log_date\":\"1\",\"data\":" + data + "}", LogEntry.class);
    }

    /** Writes the entry to a parcel and rebuilds it, checking the fields every entry has. */
    private static <T extends LogEntry> T parcelled(T entry, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        entry.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Compares one concatenation of the shared fields, so a single assertion covers id, hash,
        // date, type, message id and data.
        assertEquals(entry.getId() + entry.getHash() + entry.getLogDate() + entry.getLogType() + entry.getMessageId() + entry.getData(),
                copy.getId() + copy.getHash() + copy.getLogDate() + copy.getLogType() + copy.getMessageId() + copy.getData());
        return copy;
    }

    @Test
    public void entriesRebuiltFromAParcelKeepAllTheirFields() {
        FunctionTestEntry test = parcelled((FunctionTestEntry) entry("functionTest",
                "{\"radio_code\":5,\"device_type\":\"detector\",\"function_test\":\"battery low\",\"message_id\":3}"), FunctionTestEntry.CREATOR);
        // radio_code 5, device_type "detector" and function_test "battery low" read as 5, DETECTOR
        // and BATTERY_LOW.
        assertEquals("5 DETECTOR BATTERY_LOW", test.getRadioCode() + " " + test.getDeviceType() + " " + test.getDeviceStatus());
        assertTrue(parcelled((ConnectionEntry) entry("connectionState", "{\"connection_state\":\"connected\"}"), ConnectionEntry.CREATOR).isConnected());
        assertTrue(parcelled((OnOffEntry) entry("onOff", "{\"on_off\":\"ok\"}"), OnOffEntry.CREATOR).isSuccessful());
        parcelled((CommandEntry) entry("unitReady", "{\"message_id\":4}"), CommandEntry.CREATOR);
    }

    @Test
    public void entriesWithOneHashAreOneEntryInASet() {
        LogEntry first = entry("onOff", "{}"), second = entry("onOff", "{}");
        second.setId(8);
        // The ids differ (7 and 8) but the hashes match, so the set holds one entry; equality
        // follows the hash, not the id.
        assertEquals(1, new HashSet<>(Arrays.asList(first, second)).size());
    }
}
