/*
 * Builds a CustomRecyclerView and a LogListItemView straight from a Context, with no layout file,
 * and checks what each shows afterwards. The list test swaps in an empty view before giving it an
 * adapter, then reports items only through an insert notification. The expected outcome is that
 * the list becomes visible and the empty view is hidden. The row test sets a title through the
 * row's setter and reads it back from the row's title text view.
 */
package se.obtadex.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.testing.AppFixture;

/** The list and row widgets as a screen builds them in code. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * AppFixture.host() runs once, before any test in the class, because both tests take their
     * Context from AppFixture.app().
     */
    @BeforeClass
    public static void host() {
        AppFixture.host();
    }

    @Test
    public void aListFilledByInsertsShowsItselfInsteadOfItsEmptyView() {
        Context context = AppFixture.app();
        // A one-element array rather than a local int, because the anonymous adapter has to read a
        // count that the test changes after the adapter exists.
        int[] count = {0};
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return new RecyclerView.ViewHolder(new View(context)) { }; }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return count[0]; }
        };
        CustomRecyclerView list = new CustomRecyclerView(context);
        View empty = new View(context);
        // The empty view is attached before the adapter, so the list starts out with zero items
        // and an empty view to switch.
        list.setEmptyView(empty);
        list.setAdapter(adapter);
        // The count is raised before the notification so that getItemCount() already agrees with
        // the two inserted positions when the list reacts to it.
        count[0] = 2;
        adapter.notifyItemRangeInserted(0, 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void aLogRowBuiltInCodeShowsTheTitleItIsGiven() {
        // Uses the single-Context constructor, so the row builds its children in code rather than
        // from XML attributes.
        LogListItemView row = new LogListItemView(AppFixture.app());
        row.setTitleText("Larm");
        assertEquals("Larm", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
    }
}
