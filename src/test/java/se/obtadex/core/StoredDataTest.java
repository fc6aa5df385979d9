/*
 * Robolectric tests of persisted app data, run against an app that AppFixture hosts once for the
 * class. Reading a zero-byte system file on a worker thread must finish within five seconds and
 * give null. A message stored after its table is dropped, and then updated, must still equal the
 * original in a set lookup. A SystemPartialModel written to a Parcel must read back with the same
 * system id and name.
 */
package se.obtadex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import air.se.detectlarm.AlertAlarm.Application;
import se.obtadex.core.models.MessageModel;
import se.obtadex.core.models.SystemModel;
import se.obtadex.core.models.SystemPartialModel;
import se.obtadex.core.storage.SystemDbHelper;
import se.obtadex.testing.AppFixture;

/** What the app keeps: a system's model file, its messages table, and models passed in parcels and sets. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    @Test
    public void anEmptyModelFileReadsAsNoSystem() throws Exception {
        Application app = AppFixture.app();
        // Creates a zero-byte private file named "empty" for the system manager to read.
        app.openFileOutput("empty", Context.MODE_PRIVATE).close();
        // The placeholder value stays if the read never completes, so assertNull also fails on a
        // read that hung.
        AtomicReference<Object> read = new AtomicReference<>("not read");
        Thread reader = new Thread(() -> read.set(app.getMSystemManager().getSystem("empty")));
        // As a daemon, a reader stuck past the join timeout cannot keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        // Waits at most 5000 ms; the isAlive check below then reports a read that has not
        // finished.
        reader.join(5000);
        assertFalse("the read ends", reader.isAlive());
        assertNull(read.get());
    }

    @Test
    public void messagesStoredAfterTheTableIsDroppedAreFoundAgainOnceRead() {
        Application app = AppFixture.app();
        SystemDbHelper db = new SystemDbHelper(app, "messages", app.getMSystemManager(), app.getMSettingsPreferences());
        MessageModel message = new MessageModel("m1", "Title", "Body", "2024-05-01T10:00:00Z", false, false, false, false);
        db.dropMessages();
        db.storeMessages(List.of(message));
        // The lookup below uses the unchanged original, so it passes only if the updated row's
        // equals and hashCode still match it.
        db.updateMessageState("m1", true, false, true);
        assertTrue(new HashSet<>(db.getMessages()).contains(message));
    }

    @Test
    public void aPartialSystemComesBackFromAParcel() {
        SystemPartialModel partial = new SystemModel("c1", AppFixture.SYSTEM_ID, "key", "Villa Ek", AppFixture.PHONE).toPartial();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(partial, 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);
        SystemPartialModel back = parcel.readParcelable(SystemPartialModel.class.getClassLoader());
        assertEquals(AppFixture.SYSTEM_ID, back.getSystemId());
        assertEquals("Villa Ek", back.getName());
    }
}
