/*
 * Tests the Messages tab against the messages the backend keeps. It checks the order of rows under
 * their headers, that the tab badge follows new and read messages, and that opening a message
 * marks it read on the backend. It checks swipe-to-archive with its Undo, and the empty inbox
 * text. openMessages waits until "Nyhet" shows, which marks the first fetch as done. message reads
 * a message's flags straight from the backend, and swipeCallback pulls the list's swipe callback
 * out by reflection so a swipe can be sent without a gesture.
 */
package se.obtadex.screens.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static se.obtadex.testing.AppFixture.SYSTEM_ID;
import static se.obtadex.testing.ListRows.badge;
import static se.obtadex.testing.ListRows.idle;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.api.events.GetMessagesSuccessEvent;
import se.obtadex.screens.messages.details.MessageDetailsActivity;
import se.obtadex.testing.AppFixture;
import se.obtadex.testing.ListRows;
import stub.backend.BackendServer;
import stub.host.Screens;

/** Messages tab: the stand-in's inbox under its headers, refresh, reading, archiving with undo, and the empty inbox. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    private static MessagesFragment openMessages(Activity system) {
        // Tab 3 is Messages.
        MessagesFragment messages = ListRows.openTab(system, 3, MessagesFragment.class);
        AppFixture.waitFor("messages", () -> texts(messages).contains("Nyhet"));
        return messages;
    }

    private static List<String> texts(MessagesFragment messages) {
        return Screens.texts(messages.getView());
    }

    private static JsonObject message(BackendServer backend, String id) {
        for (JsonElement m : backend.system(SYSTEM_ID).getAsJsonArray("messages")) {
            // Matches by the id field as a string; an id with no match fails the test instead of
            // returning null.
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) return m.getAsJsonObject();
        }
        throw new AssertionError("No message " + id);
    }

    @Test
    public void messagesShowUnderTheirHeadersAndOpeningOneMarksItRead() {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        MessagesFragment messages = openMessages(system);
        List<String> shown = texts(messages);
        // Each adjacent pair must appear in this order: Important header, Byt batteri, Other
        // messages header, Nyhet. A missing text gives -1 and fails the check of one pair or the
        // next.
        int[] at = {shown.indexOf("Important"), shown.indexOf("Byt batteri"), shown.indexOf("Other messages"), shown.indexOf("Nyhet")};
        for (int i = 1; i < at.length; i++) assertTrue(shown.toString(), at[i - 1] >= 0 && at[i - 1] < at[i]);
        // The badge on tab 3 reads "2" here, "3" once the new message is fetched, and "2" again
        // after one is read.
        assertEquals("2", badge(system, 3));

        // The new message is added with its last flag false and only reaches the app on Refresh.
        backend.addMessage(SYSTEM_ID, "Nytt larmschema", "Nya tider gäller.", false);
        ListRows.tapMenu(system, "Refresh");
        AppFixture.waitFor("refreshed list", () -> texts(messages).contains("Nytt larmschema"));
        assertEquals("3", badge(system, 3));

        RecyclerView list = messages.getView().findViewById(R.id.lst_messages);
        ListRows.row(list, "Byt batteri").itemView.performClick();
        Activity details = Screens.follow();
        assertEquals(MessageDetailsActivity.class, details.getClass());
        List<String> detailTexts = Screens.texts(details.getWindow().getDecorView());
        assertTrue(detailTexts.toString(), detailTexts.contains("En brandvarnare har låg batterinivå."));
        // Message id 2 is Byt batteri; marking it read on the backend happens after the details
        // screen opens, so it is polled for.
        AppFixture.waitFor("read on the stand-in", () -> message(backend, "2").get("is_read").getAsBoolean());
        assertEquals("2", badge(system, 3));
    }

    @Test
    public void aSwipeArchivesAMessageAndUndoBringsItBack() throws Exception {
        BackendServer backend = AppFixture.backend();
        Activity system = AppFixture.unlocked(backend);
        MessagesFragment messages = openMessages(system);
        RecyclerView list = messages.getView().findViewById(R.id.lst_messages);
        ItemTouchHelper.Callback swipe = swipeCallback(list);
        // Header rows give zero movement flags; message rows must give some.
        assertEquals("a header can't be swiped", 0, swipe.getMovementFlags(list, ListRows.row(list, "Important")));
        RecyclerView.ViewHolder row = ListRows.row(list, "Nyhet");
        assertNotEquals(0, swipe.getMovementFlags(list, row));

        // Calling onSwiped directly skips the touch gesture but runs the same archive path.
        swipe.onSwiped(row, ItemTouchHelper.LEFT);
        idle();
        assertFalse(texts(messages).contains("Nyhet"));
        // Message id 3 is Nyhet; it is archived on the backend by setting is_deleted.
        AppFixture.waitFor("archived on the stand-in", () -> message(backend, "3").get("is_deleted").getAsBoolean());
        assertEquals("1", badge(system, 3));
        View root = system.getWindow().getDecorView();
        assertTrue(Screens.describe(system), Screens.texts(root).contains("Message removed"));

        // The Undo view is found by its text in the window, then clicked.
        ListRows.withText(root, "Undo").performClick();
        AppFixture.waitFor("restored on the stand-in", () -> !message(backend, "3").get("is_deleted").getAsBoolean());
        idle();
        assertTrue(texts(messages).contains("Nyhet"));
        assertEquals("2", badge(system, 3));
    }

    @Test
    public void anEmptyInboxShowsTheEmptyText() {
        BackendServer backend = AppFixture.backend();
        // Cleared before unlocking, so the very first fetch returns an empty inbox.
        backend.clearMessages(SYSTEM_ID);
        // Registered before unlocking so the first GetMessagesSuccessEvent cannot be missed; with
        // no messages there is no row text to wait on instead.
        Answers answers = new Answers();
        AppFixture.app().getMBus().register(answers);
        Activity system = AppFixture.unlocked(backend);
        MessagesFragment messages = ListRows.openTab(system, 3, MessagesFragment.class);
        AppFixture.waitFor("the inbox", () -> answers.received);
        idle();
        assertEquals(View.VISIBLE, messages.getView().findViewById(R.id.no_messages).getVisibility());
        assertTrue(texts(messages).contains("No messages"));
        // With no messages the badge holds an empty string.
        assertEquals("", badge(system, 3));
    }

    public static class Answers {
        /**
         * Volatile because the bus handler sets it while waitFor polls it, possibly from another
         * thread.
         */
        volatile boolean received;

        @Subscribe
        public void onMessages(GetMessagesSuccessEvent event) {
            received = true;
        }
    }

    /**
     * ItemTouchHelper attaches itself to the list as an item decoration, so the decorations are
     * searched and its private mCallback field is read from the first one found.
     */
    private static ItemTouchHelper.Callback swipeCallback(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("No ItemTouchHelper on the list");
    }
}
