/*
 * Lets the user choose an app PIN of four or six digits as a wizard step. Where the device
 * supports fingerprints, it also offers to store that PIN encrypted under a cipher that a
 * fingerprint scan unlocks. The Next button is enabled only while the typed PIN has the full
 * length. On click the PIN is validated, and then either a fingerprint dialog is shown or any
 * stored fingerprint data is removed. Committing, whether from the dialog's password button, a
 * successful scan or the plain path, logs an analytics event and posts a WizardStepCommittedEvent
 * with the PIN under "appPinCode".
 */
package se.obtadex.wizard.fragments;

import air.se.detectlarm.AlertAlarm.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import dagger.hilt.android.AndroidEntryPoint;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.inject.Inject;

import se.obtadex.core.managers.SecurityManager;
import se.obtadex.firebase.Event;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.widgets.PinCodeContainer;
import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.WizardValidator;
import se.obtadex.wizard.events.WizardStepCommittedEvent;

@AndroidEntryPoint
public class WizardAppPinCodeFragment extends Hilt_WizardAppPinCodeFragment implements
    PinCodeContainer.OnPinChangeListener {
  private static final String TAG = "WizardVerifyFragment";
  @Inject SecurityManager securityManager;
  @Inject SecurityManager.FingerprintHelper fingerprintHelper;
  @Inject FirebaseCrashlytics crashlytics;
  @Inject Bus bus;
  private Button mBtnNext;
  private PinCodeContainer mInputContainer;
  /**
   * The fingerprint dialog last shown, kept so onPause can dismiss it. It is null until the first
   * Next click on a device with fingerprint support.
   */
  private AlertDialog mPinDialog;

  public static WizardAppPinCodeFragment newInstance(int stepIndex) {
    WizardAppPinCodeFragment fragment = new WizardAppPinCodeFragment();
    // Stores the step index in the arguments, which the base onCreate reads back into mStepIndex.
    return (WizardAppPinCodeFragment) initFragment(fragment, stepIndex);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container,
      final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_wizard_app_pin, container, false);

    mBtnNext = view.findViewById(R.id.btn_wizard_app_pin_code);
    mBtnNext.setOnClickListener(getNextButtonListener());
    mInputContainer = view.findViewById(R.id.grp_inputs);
    // Touching anywhere in the layout opens the keyboard for the PIN inputs. Returning false
    // leaves the touch unconsumed, so normal handling continues.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View view, final MotionEvent motionEvent) {
        mInputContainer.showKeyboard();
        return false;
      }
    });

    TextView txtPinCodeOptions = view.findViewById(R.id.txt_pin_code_options);
    txtPinCodeOptions.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        showPinCodeOptions(view);
      }
    });

    // Six digits is the starting length; the options menu can switch it to four.
    setPinLength(6);

    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Leaving the foreground stops fingerprint listening and closes the dialog. A later Next click
    // builds a fresh dialog and listener.
    fingerprintHelper.cancelFingerPrintAuth();
    if (mPinDialog != null) {
      mPinDialog.dismiss();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private View.OnClickListener getNextButtonListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final String pin = mInputContainer.getPin();
        // Invalid PINs end the click here, with nothing stored and no commit.
        boolean validated = validatePin(pin, mInputContainer.getPinLength());

        if (!validated) {
          return;
        }

        // The editor is created before the branch so that both the dialog's password button and
        // the no-fingerprint path clear the same two keys through it.
        final SharedPreferences.Editor editor =
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        // Fingerprint storage is offered only on API 23 and up, and only when the helper reports
        // support for this context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            fingerprintHelper.supportsFingerPrint(getContext())) {
          @SuppressLint("InflateParams") View dialogView = getActivity()
              .getLayoutInflater()
              .inflate(R.layout.dialog_fingerprint, null);
          // Made non-cancelable, so back or an outside tap cannot close it. It closes only through
          // its button, the delayed commit after a scan, or onPause.
          final AlertDialog dialog =
              fingerprintHelper.initDefaultDialogBuilder(getContext(), dialogView)
                  .setNegativeButton(R.string.dialog_fingerprint_use_password,
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                          // Choosing the password removes any earlier encrypted PIN and its IV
                          // before committing, so no stale fingerprint data is left behind.
                          editor.remove("prefFingerprint");
                          editor.remove("prefFingerprintIv");
                          editor.apply();
                          commit();
                          dialog.dismiss();
                          fingerprintHelper.cancelFingerPrintAuth();
                        }
                      }).setCancelable(false).create();
          FingerprintManager.AuthenticationCallback authenticationCallback =
              new FingerprintManager.AuthenticationCallback() {
                // The Handler binds to the looper of the thread building the callback, which is
                // the click's main thread, so the delayed commit runs there.
                final Handler handler = new Handler();
                final Runnable commitRunnable = new Runnable() {
                  @Override
                  public void run() {
                    dialog.dismiss();
                    commit();
                  }
                };

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                  super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                  super.onAuthenticationSucceeded(result);
                  // Encryption failures are only recorded. The delayed commit still runs, but
                  // without a stored encrypted PIN.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                      encryptAndStorePin(
                          getContext(),
                          result.getCryptoObject().getCipher(),
                          pin
                      );
                    } catch (BadPaddingException | IllegalBlockSizeException e) {
                      crashlytics.recordException(e);
                    }
                  }
                  // Commits one second after a successful scan, leaving the dialog visible until
                  // then.
                  handler.postDelayed(commitRunnable, 1000);
                }

                @Override
                public void onAuthenticationFailed() {
                  super.onAuthenticationFailed();
                }
              };

          // start fingerprint listener
          boolean listeningStarted = fingerprintHelper.startFingerPrintAuth(
              getContext(),
              Cipher.ENCRYPT_MODE,
              fingerprintHelper.getDialogWrappingAuthenticationCallback(
                  getContext(),
                  dialogView,
                  authenticationCallback
              )
          );
          // If listening could not start, the dialog is still shown, with a malfunction message.
          // Its password button stays available as the way forward.
          if (!listeningStarted) {
            TextView feedbackTextView = dialogView.findViewById(R.id.dialog_fingerprint_feedback);
            feedbackTextView.setText(R.string.dialog_fingerprint_malfunction);
          }

          mPinDialog = dialog;
          mPinDialog.show();
        } else {
            // Without fingerprint support, any earlier fingerprint keys are cleared and the step
            // commits at once.
            editor.remove("prefFingerprint");
            editor.remove("prefFingerprintIv");
            editor.apply();
            commit();
        }
      }
    };
  }

  /**
   * Encrypts the PIN's bytes in the platform default charset with the cipher the scan unlocked. It
   * stores the ciphertext and the cipher's IV as Base64 strings under prefFingerprint and
   * prefFingerprintIv, so both are kept side by side.
   */
  private void encryptAndStorePin(Context context, Cipher cipher,
      String pin) throws BadPaddingException, IllegalBlockSizeException {
    byte[] encrypted = cipher.doFinal(pin.getBytes());

    String iv = Base64.encodeToString(cipher.getIV(), Base64.DEFAULT);
    String encryptedPinCode = Base64.encodeToString(encrypted, Base64.DEFAULT);

    SharedPreferences sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    editor.putString("prefFingerprint", encryptedPinCode);
    editor.putString("prefFingerprintIv", iv);
    editor.apply();
  }

  private void setPinLength(int pinLength) {
    generatePinInputs(pinLength);
  }

  /**
   * Returns exactly what WizardValidator.validateAppPin gives for the PIN and the expected length.
   */
  public boolean validatePin(String pin, int pinLength) {
    boolean result = WizardValidator.validateAppPin(pin, pinLength);
    if (!result) {
      return false;
    }

    return true;
  }

  @Override
  public boolean commit() {
    // The analytics event receives the PIN's length, boxed as a Long, never the PIN itself.
    Long pinLength = (long) mInputContainer.getPinLength();

    // Step index 0 is logged as a settings change, and any other index as part of registration.
    if (mStepIndex == 0) {
      EventHelper.INSTANCE.logEvent(
          getAnalytics(),
          Event.Category.SETTING,
          Event.Action.SET,
          Event.Label.PASSCODE,
          pinLength
             );
    } else {
      EventHelper.INSTANCE.logEvent(
          getAnalytics(),
          Event.Category.REGISTRATION,
          Event.Action.SET,
          Event.Label.PASSCODE,
          pinLength
             );
    }

    Bundle bundle = new Bundle();
    // The plain PIN travels in the event's extras under appPinCode, for whichever subscriber
    // handles the committed step.
    bundle.putString("appPinCode", mInputContainer.getPin());
    bus.post(new WizardStepCommittedEvent(getStepType(), bundle));
    return true;
  }

  public void showPinCodeOptions(View view) {
    PopupMenu popup = new PopupMenu(getContext(), view);
    MenuInflater inflater = popup.getMenuInflater();
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Each length item rebuilds the inputs for that length. Every branch returns false,
        // marking the click as not consumed.
        switch (item.getItemId()) {
          case R.id.item_pin_4:
            setPinLength(4);
            return false;
          case R.id.item_pin_6:
            setPinLength(6);
            return false;
          default:
            return false;
        }
      }
    });
    inflater.inflate(R.menu.pin_code_options, popup.getMenu());
    popup.show();
  }

  /**
   * Resets the inputs for a new length. Next is disabled until onPinChange sees a full PIN again,
   * and this fragment is set as the pin-change listener.
   */
  private void generatePinInputs(int length) {
    mBtnNext.setEnabled(false);
    mInputContainer.setOnPinChangeListener(this);
    mInputContainer.setPinLength(length);
  }

  @Override
  public WizardStep getStepType() {
    return WizardStep.APP_PIN;
  }

  @Override
  public void onPinChange(String pin) {
    // Example: with length 6, a fifth digit keeps Next disabled, the sixth enables it, and
    // deleting one disables it again.
    if (pin.length() == mInputContainer.getPinLength()) {
      mBtnNext.setEnabled(true);
    } else {
      mBtnNext.setEnabled(false);
    }
  }

  @Override
  public void setActive(boolean active) {
    if (active) {
      // ADJUST_NOTHING keeps the keyboard from resizing or panning the window while this step is
      // current.
      getActivity().getWindow()
          .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    // The screen is logged only when the step becomes the current one.
    if (active && mStepIndex == 0) {
      // Index 0 is reported as the change-PIN screen, and other indexes as the wizard's create-PIN
      // screen.
      EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.CHANGE_PIN);
    } else if (active) {
      EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.WIZARD_CREATE_PIN);
    }
    // The base class stores the flag that isActive returns.
    super.setActive(active);
  }

  @Override
  public int getStepTitleId() {
    return R.string.title_wizard_app_pin_code;
  }
}
