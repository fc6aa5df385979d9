// Stand-in for part of the Android host: the launcher and activity manager (start the app, follow the
// activities and services it starts) and the screen (what it shows, as text and as a PNG), on Robolectric.
package stub.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public final class Screens {
    private static ActivityController<? extends Activity> current;
    /** The activities under the top one, the nearest first (the task's back stack). */
    private static final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();

    private Screens() {
    }

    /**
     * Starts the app as the home screen does (its launcher activity) in a new task, the earlier start's
     * screens finished and destroyed; then follows what it starts.
     */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Screens of an app that is gone (an earlier Robolectric test's) are only forgotten.
        if (current != null && current.get().getApplication() == app) below.push(current);
        else below.clear();
        clearTask();
        current = Robolectric.buildActivity(activityClass(intent.getComponent()), intent).setup();
        PushHost.started();
        return follow();
    }

    /** Each activity under the top one finishes and is destroyed (paused and stopped first where it still runs). */
    private static void clearTask() {
        while (!below.isEmpty()) {
            ActivityController<? extends Activity> screen = below.pop();
            screen.get().finish();
            screen.close();
        }
    }

    /**
     * Brings up each activity started so far (the previous one pauses, stops, and is destroyed if finishing;
     * FLAG_ACTIVITY_CLEAR_TASK ends the whole task under the new one), then runs the services started;
     * returns the top activity.
     */
    public static Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        shadowOf(Looper.getMainLooper()).idle();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName target = next.resolveActivity(app.getPackageManager());
            // Only the app's own activities exist on this host (no browser, no settings app).
            if (target == null || !target.getPackageName().equals(app.getPackageName())) continue;
            ActivityController<? extends Activity> previous = current;
            if (previous != null) previous.pause();
            current = Robolectric.buildActivity(activityClass(target), next).setup();
            if (previous != null) {
                previous.stop();
                if (previous.get().isFinishing()) previous.destroy();
                else below.push(previous);
            }
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) clearTask();
            shadowOf(Looper.getMainLooper()).idle();
        }
        PushHost.runRegistrations();
        return current.get();
    }

    /** After the top activity finished (Back, or its own finish()): it pauses, the one under it comes back and it is destroyed; returns the one under it. */
    public static Activity back() {
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<? extends Activity> top = current;
        if (!top.get().isFinishing()) throw new AssertionError(top.get() + " did not finish");
        top.pause();
        while (below.peek().get().isFinishing()) below.pop().destroy();
        current = below.pop().restart().resume();
        top.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return current.get();
    }

    /** The Home button: the top activity pauses and stops, so the app is in the background until the next launch(). */
    public static void home() {
        current.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back to the app from the home screen or another app: its top activity restarts and resumes. */
    public static void toFront() {
        current.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Activity class, title and the visible texts ([text] for buttons, (hint) for empty fields), then those of a showing dialog. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: ").append(activity.getClass().getName())
                .append("\nTitle: ").append(activity.getTitle()).append('\n');
        for (String text : texts(activity.getWindow().getDecorView())) out.append("  ").append(text).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog:\n");
            for (String text : texts(dialog.getWindow().getDecorView())) out.append("  ").append(text).append('\n');
        }
        return out.toString();
    }

    /** The texts shown in a view tree, in drawing order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            if (!text.isEmpty()) texts.add(view instanceof Button ? "[" + text + "]" : text);
            else if (textView.getHint() != null) texts.add("(" + textView.getHint() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window (its decor view) into a PNG file. Needs @GraphicsMode(NATIVE). */
    public static File savePng(Activity activity, File file) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Class<? extends Activity> activityClass(ComponentName component) {
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity class " + component, e);
        }
    }
}
