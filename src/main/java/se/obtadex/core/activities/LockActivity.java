/*
 * Runs a lock screen that takes a PIN or, where a stored fingerprint key exists, a fingerprint,
 * and turns either into an UnlockRequestEvent on the bus carrying the entered or decrypted key
 * plus the caller's system key and request code. It registers on the bus only between onResume and
 * onPause, so outcome events reach it only while it is in the foreground. Error events re-enable
 * input and show messages on both the screen and the fingerprint dialog. Success events set the
 * activity result, and PIN verification success also returns the key and finishes.
 */
package se.obtadex.core.activities;

import air.se.detectlarm.AlertAlarm.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.inject.Inject;

import org.joda.time.DateTime;

import se.obtadex.core.events.ApplicationUnlockErrorEvent;
import se.obtadex.core.events.ApplicationUnlockSuccessEvent;
import se.obtadex.core.events.PinVerificationErrorEvent;
import se.obtadex.core.events.PinVerificationSuccessEvent;
import se.obtadex.core.events.UnlockRequestEvent;
import se.obtadex.core.managers.SecurityManager;
import se.obtadex.core.managers.SecurityManager.FingerprintHelper;
import se.obtadex.firebase.Event;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.widgets.PinCodeContainer;

/**
 * Activity to verify security with pin number OR verify application security (pincode or fingerprint)
 */
public class LockActivity extends Hilt_LockActivity implements PinCodeContainer.OnPinChangeListener {


    /**
     * Read from the REQUEST_CODE extra in onCreate (0 if absent) and forwarded unchanged in every
     * UnlockRequestEvent.
     */
    private int mRequestCode;

    /**
     * Read from the "systemKey" extra, so it stays null when the caller omits it; forwarded in
     * every UnlockRequestEvent.
     */
    private String mSystemKey;

    public static final String REQUEST_CODE = "requestCode";
    /**
     * Result extra name under which onPinVerificationSuccess returns the verified key to the
     * caller.
     */
    public static final String KEY_PIN = "keyPin";

    private static final String TAG = "LockActivity";

    /**
     * onCreate reads securityManager for the PIN length, so these fields must already be injected
     * by then.
     */
    @Inject
    SecurityManager securityManager;

    @Inject
    Bus mBus;

    @Inject
    FingerprintHelper fingerprintHelper;

    private TextView mTxtIncorrectPin;
    private PinCodeContainer mInputContainer;
    /**
     * Created with the constructing thread's looper, so delayed keyboard and unlock posts run on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Kept as a field so onPause can remove exactly the instance that onResume posted.
     */
    private Runnable mShowKeyboardCallback;
    /**
     * The fingerprint dialog last shown; null until one is shown, it is the target of
     * setFingerPrintFeedback and is dismissed in onPause.
     */
    private AlertDialog mPinDialog;


    public static final int VERIFY_REQUEST_CODE = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        // mInputContainer is only assigned further down, which works because this lambda runs
        // later through the handler.
        mShowKeyboardCallback = () -> mInputContainer.showKeyboard();

        Intent intent = getIntent();
        if (intent != null) {
            mRequestCode = intent.getIntExtra(REQUEST_CODE, 0);
            mSystemKey = intent.getStringExtra("systemKey");
        }
        mTxtIncorrectPin = findViewById(R.id.txt_incorrect_pin);
        mInputContainer = findViewById(R.id.grp_inputs);

        // The container uses this length, and onPinChange treats a PIN as complete when it reaches
        // it.
        generatePinInputs(securityManager.getAppKeyLength());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBus.register(this);

        // Undoes the dimming and disabling that onPinChange applies once a full PIN has been
        // submitted.
        mInputContainer.setAlpha(1.0f);
        mInputContainer.setClickable(true);
        // If key hasn't been generated yet, or there aren't any fingerprints registered , show keyboard
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintHelper.supportsFingerPrint(this)) {
            // The stored value is the Base64 ciphertext of the key, which is decrypted after a
            // successful fingerprint read.
            String key = PreferenceManager.getDefaultSharedPreferences(this).getString("prefFingerprint", null);
            if (key == null) {
                handler.postDelayed(mShowKeyboardCallback, 500);
            } else {
                startListeningForFingerprintAuth(key);
            }
        } else {
            handler.postDelayed(mShowKeyboardCallback, 500);
        }
        EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), this, Screen.ENTER_PIN);
    }

    /**
     * Builds a non-cancelable dialog, wraps the success handler in the helper's dialog callback
     * and starts authentication in decrypt mode. On success the authenticated cipher decrypts the
     * stored ciphertext, and the result is posted as the unlock key after 500 ms.
     */
    private void startListeningForFingerprintAuth(final String ciphertext) {
        if (ciphertext == null) {
            return;
        }
        final View view = getLayoutInflater().inflate(R.layout.dialog_fingerprint, null);
        // Because the dialog cannot be cancelled, the negative button is its only way out; it
        // clears the PIN input and stops fingerprint listening so the user can type the PIN.
        final AlertDialog dialog = fingerprintHelper.initDefaultDialogBuilder(this, view).setOnCancelListener(null)
                .setNegativeButton(R.string.dialog_fingerprint_use_password, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mInputContainer.clear();
                        fingerprintHelper.cancelFingerPrintAuth();
                        dialog.dismiss();
                    }
                }).setOnCancelListener(null).setCancelable(false).create();

        final FingerprintManager.AuthenticationCallback defaultAuthCallback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                try {
                    Cipher cipher = result.getCryptoObject().getCipher();
                    // The Base64 text is decoded first, then decrypted, and the plaintext bytes
                    // become a String in the platform default charset.
                    String key = new String(cipher.doFinal(Base64.decode(ciphertext, Base64.DEFAULT)));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.USER, Event.Action.USE, Event.Label.FINGERPRINT);
                            mBus.post(new UnlockRequestEvent(key,
                                    mSystemKey,
                                    mRequestCode));
                        }
                    }, 500);

                } catch (IllegalBlockSizeException | BadPaddingException e) {
                    // A decryption failure shows a general error in the dialog and posts no unlock
                    // request.
                    TextView feedback = dialog.findViewById(R.id.dialog_fingerprint_feedback);
                    if (feedback != null) {
                        feedback.setText(R.string.error_title_general);
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        };
        FingerprintManager.AuthenticationCallback authCallback = fingerprintHelper.getDialogWrappingAuthenticationCallback(this, view, defaultAuthCallback);
        // If listening cannot start, the dialog still opens but shows the malfunction message.
        if (!fingerprintHelper.startFingerPrintAuth(this, Cipher.DECRYPT_MODE, authCallback)) {
            TextView feedback = view.findViewById(R.id.dialog_fingerprint_feedback);
            feedback.setText(R.string.dialog_fingerprint_malfunction);
        }
        mPinDialog = dialog;
        dialog.show();
    }

    @Override
    protected void onPause() {
        // Undoes what onResume set up: bus registration, the pending keyboard post, fingerprint
        // listening and the dialog, which onResume builds again.
        mBus.unregister(this);
        handler.removeCallbacks(mShowKeyboardCallback);
        fingerprintHelper.cancelFingerPrintAuth();
        if (mPinDialog != null) {
            mPinDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Set up the pin input container with the given pin length
     */
    private void generatePinInputs(int numberOfInputs) {
        mInputContainer.setOnPinChangeListener(this);
        mInputContainer.setPinLength(numberOfInputs);
    }

    @Override
    public void onPinChange(String pin) {
        // With a PIN length of 4, "123" only updates the input and "1234" dims it and submits;
        // input stays disabled until an error event or onResume re-enables it.
        if (pin.length() == mInputContainer.getPinLength()) {
            mInputContainer.setAlpha(0.2f);
            mInputContainer.setClickable(false);
            mBus.post(new UnlockRequestEvent(pin,
                    mSystemKey,
                    mRequestCode));
        }
        // The error message disappears as soon as the user starts typing again.
        if (pin.length() > 0 && mTxtIncorrectPin.getVisibility() == View.VISIBLE) {
            mTxtIncorrectPin.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        // The result must be set before finishing, or the caller still receives an earlier one.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Subscribe //Redirect pin verification error to application unlock error
    public void onPinVerificationError(PinVerificationErrorEvent event) {
        // Forwards the type and lockout time so both error sources share one display path.
        onApplicationUnlockError(new ApplicationUnlockErrorEvent(event.getType(), event.getLockedUntilMillis()));
    }

    @Subscribe
    public void onApplicationUnlockError(ApplicationUnlockErrorEvent event) {
        mInputContainer.setAlpha(1.0f);
        mInputContainer.setClickable(true);

        String attempt = null;
        // A value of 0 or less means no lockout, so attempt stays null. Otherwise it holds the
        // whole seconds remaining: locked until now + 90,500 ms gives "90", because integer
        // division truncates.
        if (event.getLockedUntilMillis() > 0) {
            long now = DateTime.now().getMillis();
            attempt = Long.toString((event.getLockedUntilMillis() - now) / 1000);

        }
        // "incorrect" and "timeLock" get their own messages, and any other type falls through to
        // the unknown-error text.
        if (event.getType().equals("incorrect")) {
            if (attempt != null) {
                mTxtIncorrectPin.setText(getString(R.string.error_incorrect_pin_time, attempt));
                setFingerPrintFeedback(R.string.error_incorrect_fingerprint_time);
            } else {
                mTxtIncorrectPin.setText(R.string.error_incorrect_pin);
                setFingerPrintFeedback(R.string.error_incorrect_fingerprint);
            }

        } else if (event.getType().equals("timeLock")) {
            mTxtIncorrectPin.setText(getString(R.string.error_pin_time_lock, attempt));
            setFingerPrintFeedback(R.string.error_pin_time_lock);
        } else {
            mTxtIncorrectPin.setText(R.string.unknown_pin_error);
            setFingerPrintFeedback(R.string.unknown_pin_error);
        }
        mTxtIncorrectPin.setVisibility(View.VISIBLE);
        // Reopens the keyboard so the user can try again right away.
        mInputContainer.showKeyboard();
    }

    /**
     * Does nothing when no fingerprint dialog has been shown or its feedback view is missing.
     */
    private void setFingerPrintFeedback(int stringId) {
        if (mPinDialog != null) {
            TextView feedback = mPinDialog.findViewById(R.id.dialog_fingerprint_feedback);
            if (feedback != null) {
                feedback.setText(stringId);
            }
        }
    }


    @Subscribe
    public void onApplicationUnlockSuccess(ApplicationUnlockSuccessEvent event) {
        // Only sets the result; unlike onPinVerificationSuccess it does not finish the activity.
        setResult(Activity.RESULT_OK);
    }

    /**
     * Catches when PIN is verified to return result to caller
     */
    @Subscribe
    public void onPinVerificationSuccess(PinVerificationSuccessEvent event) {
        // The verified key goes back to the caller in the KEY_PIN extra, and finishing delivers
        // the result.
        Intent intent = new Intent();
        intent.putExtra(KEY_PIN, event.getKey());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
