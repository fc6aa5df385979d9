package se.obtadex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceCategory;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import air.se.detectlarm.AlertAlarm.R;
import se.obtadex.core.storage.SystemDbHelper;
import se.obtadex.screens.settings.SettingsFragment;
import se.obtadex.screens.settings.system.SystemSettingsFragment;
import stub.host.Screens;

/** Steps of the device, temperature, battery and support jobs: tabs, list rows, drawn frames, drags. */
public final class DeviceSteps {
    private DeviceSteps() {
    }

    /** Taps a bottom tab; the pager's page slides in over drawn frames. */
    public static void openTab(Activity system, int position) {
        ((ViewGroup) system.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
        frames(system);
    }

    /** Lets a second pass and draws the window twice, as the display would, so scrolls that run on frames finish. */
    public static void frames(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        root.draw(canvas);
        root.draw(canvas);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the system's log is stored: the status screen asks for it when it starts. */
    public static void syncLog() {
        AppFixture.waitFor("the stored log", () -> {
            SystemDbHelper db = AppFixture.app().getMSystemManager().getSystemDb();
            List<?> entries = db == null ? null : db.getLogEntries(1);
            return entries != null && !entries.isEmpty();
        });
    }

    /** The texts a view draws itself (not those of child text views). */
    public static List<String> drawnTexts(View view) {
        List<String> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        return drawn;
    }

    /** Settings tab, then the row of the system with this name: its settings screen. */
    public static Activity systemSettings(Activity system, String name) {
        openTab(system, 4);
        SettingsFragment settings = ListRows.fragment(system, SettingsFragment.class);
        PreferenceCategory systems = settings.findPreference("pref_key_systems");
        for (int i = 0; i < systems.getPreferenceCount(); i++) {
            if (name.contentEquals(systems.getPreference(i).getTitle())) {
                ListRows.tap(settings, systems.getPreference(i));
                return Screens.follow();
            }
        }
        throw new AssertionError("No system row " + name);
    }

    /** A row of a system's settings screen, tapped. */
    public static void tapSetting(Activity screen, String key) {
        SystemSettingsFragment prefs = ListRows.fragment(screen, SystemSettingsFragment.class);
        ListRows.tap(prefs, prefs.findPreference(key));
    }

    /** The rows of a list, in order (the screen is tall enough to show them all). */
    public static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The row whose title is this. */
    public static View row(RecyclerView list, String title) {
        for (View row : rows(list)) if (title.equals(text(row, R.id.txt_title))) return row;
        throw new AssertionError("No row " + title);
    }

    /** The header a device's details screen draws above its log (a decoration of the list). */
    public static View header(RecyclerView log) {
        try {
            Field field = log.getItemDecorationAt(0).getClass().getDeclaredField("mHeaderView");
            field.setAccessible(true);
            return (View) field.get(log.getItemDecorationAt(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Whether an image view shows this drawable resource. */
    public static boolean shows(View root, int id, int drawable) {
        Drawable shown = ((ImageView) root.findViewById(id)).getDrawable();
        return shown != null && shown.getConstantState() == ContextCompat.getDrawable(root.getContext(), drawable).getConstantState();
    }

    /** A finger's tap on a view: it does nothing when the view takes no clicks. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a seek bar's thumb from where it is to a step, as a finger does. */
    public static void drag(SeekBar bar, int step) {
        float from = x(bar, bar.getProgress()), to = x(bar, step), y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float x(SeekBar bar, int step) {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        return bar.getPaddingLeft() + width * (float) step / bar.getMax();
    }
}
