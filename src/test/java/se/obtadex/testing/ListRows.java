package se.obtadex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import air.se.detectlarm.AlertAlarm.R;

/** Taps on what the screens show: bottom tabs, toolbar menu items, list rows and preference rows. */
public final class ListRows {
    private ListRows() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tab of SystemActivity's bottom bar and returns the page's fragment. */
    public static <T extends Fragment> T openTab(Activity system, int position, Class<T> page) {
        ((ViewGroup) system.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
        // The pager scrolls to the page over a few hundred milliseconds, moved on as frames are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pager = system.findViewById(R.id.pager);
        pager.computeScroll();
        pager.computeScroll();
        idle();
        return fragment(system, page);
    }

    /** The text of a tab's badge ("" when none shows). */
    public static String badge(Activity system, int position) {
        ViewGroup cell = (ViewGroup) ((ViewGroup) system.findViewById(R.id.bottom_navigation)).getChildAt(position);
        return ((TextView) cell.getChildAt(1)).getText().toString();
    }

    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("No " + type.getSimpleName() + " in " + activity);
    }

    /** Taps the toolbar's menu item with this title. */
    public static void tapMenu(Activity activity, String title) {
        MenuBuilder menu = (MenuBuilder) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performItemAction(menu.getItem(i), 0);
                idle();
                return;
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    /** The row of a list that shows this text. */
    public static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (has(child, text)) return list.getChildViewHolder(child);
        }
        throw new AssertionError("No row " + text);
    }

    /** The button (or other view) whose text is this, in a view tree; null when none. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls a settings list to the preference and taps its row. */
    public static void tap(PreferenceFragmentCompat fragment, Preference preference) {
        fragment.scrollToPreference(preference);
        idle();
        RecyclerView list = fragment.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(preference);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("Row not shown: " + preference.getTitle());
        holder.itemView.performClick();
        idle();
    }

    private static boolean has(View view, String text) {
        return withText(view, text) != null;
    }
}
