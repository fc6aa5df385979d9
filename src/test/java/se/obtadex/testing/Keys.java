package se.obtadex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import air.se.detectlarm.AlertAlarm.R;

/** Typing as the soft keyboard does, and time passing on the main thread's clock. */
public final class Keys {
    private Keys() {
    }

    /** Types the text one key at a time. */
    public static void type(EditText field, String text) {
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        pass(200);
    }

    /** Types a PIN on a screen's PIN boxes (its hidden field takes the keys). */
    public static void pin(Activity screen, String pin) {
        type((EditText) ((ViewGroup) screen.findViewById(R.id.grp_inputs)).getChildAt(0), pin);
    }

    /** Types a PIN on the lock screen and waits until its answer shows (an error) or the screen leaves. */
    public static void unlock(Activity lock, String pin) {
        TextView error = lock.findViewById(R.id.txt_incorrect_pin);
        error.setText("");
        boolean unlocked = AppFixture.app().isUnlocked();
        pin(lock, pin);
        AppFixture.waitFor("the PIN check", () -> error.length() > 0 || AppFixture.app().isUnlocked() != unlocked || lock.isFinishing());
    }

    /** Lets this much time pass on the main looper's clock, running what falls due. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
