/*
 * Takes the SMS code for the VERIFY wizard step and posts it on the Otto bus under the key
 * "smsCode". Typing or pasting the sixth character fires the send editor action, which shows the
 * loading view, locks the field and calls commit(). A failed validation reopens the field at once,
 * while onStepError and onServerError reopen it after a failed send. The soft keyboard follows the
 * field's focus and the step's active state through a Handler, and onStop drops any pending show
 * request.
 */
package se.obtadex.wizard.fragments;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Bus;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable;

import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.WizardValidator;
import se.obtadex.wizard.events.WizardStepCommittedEvent;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WizardVerifyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@AndroidEntryPoint
public class WizardVerifyFragment extends Hilt_WizardVerifyFragment {
    private static final String TAG = "WizardVerifyFragment";
    /**
     * A code is submitted only when its length equals this value; both the text watcher and the
     * editor action listener check it.
     */
    private static final int SMS_CODE_LENGTH = 6;
    private EditText mEdtSmsCode;
    private View mLoadingView;

    /**
     * Created with the fragment, on the looper of the thread that constructs it; used only to post
     * and cancel mShowImeRunnable.
     */
    private Handler _handler = new Handler();

    @Inject
    Bus bus;

    /**
     * Posted rather than run directly, so the keyboard request runs after the current focus or
     * layout pass has finished.
     */
    private Runnable mShowImeRunnable = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEdtSmsCode, 0);
            }
        }
    };
    private void setImeVisibility(boolean visible) {
        if (visible) {
            // Showing is deferred by a post. Hiding first cancels any pending show, so gaining and
            // then quickly losing focus leaves the keyboard closed.
            _handler.post(mShowImeRunnable);
        } else {
            _handler.removeCallbacks(mShowImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Without a view there is no window token to hide the keyboard from, so nothing
            // happens.
            if (imm != null && getView() != null) {
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param stepIndex The index of the step the fragment corresponds to.
     *
     * @return A new instance of fragment WizardVerifyFragment.
     */
    public static WizardVerifyFragment newInstance(int stepIndex) {
        WizardVerifyFragment fragment = new WizardVerifyFragment();
        return (WizardVerifyFragment) initFragment(fragment, stepIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wizard_verify, container, false);

        IndeterminateHorizontalProgressDrawable indDrawable = new IndeterminateHorizontalProgressDrawable(getContext());
        indDrawable.setTint(ContextCompat.getColor(getContext(), R.color.colorAccent));
        ProgressBar indProg = v.findViewById(R.id.progress_bar);
        // An indeterminate drawable tinted with the accent colour replaces the progress bar's
        // default drawable.
        indProg.setIndeterminateDrawable(indDrawable);
        mEdtSmsCode = v.findViewById(R.id.edt_sms_code);
        mLoadingView = v.findViewById(R.id.loading_indicator);

        mEdtSmsCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                setImeVisibility(hasFocus);
            }
        });

        mEdtSmsCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //Make sure the send action was triggered with a complete code
                if (actionId == EditorInfo.IME_ACTION_SEND &&
                        textView.getText().length() == SMS_CODE_LENGTH) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mEdtSmsCode.setEnabled(false);
                    if(!commit()) {
                        mLoadingView.setVisibility(View.GONE);
                        mEdtSmsCode.setEnabled(true);
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });

        mEdtSmsCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void onTextChanged (CharSequence s, int start, int before, int count) {
                // The sixth typed digit, or a pasted code, submits through the same editor-action
                // path as the keyboard's send key, which opens the field again if the code fails.
                if (s.length() == SMS_CODE_LENGTH) {
                    mEdtSmsCode.setEnabled(false);
                    mEdtSmsCode.onEditorAction(EditorInfo.IME_ACTION_SEND);
                }
            }
        });

        return v;
    }

    @Override
    public void onStop() {
        // Cancels a pending show so the keyboard is not requested after the fragment has stopped.
        _handler.removeCallbacks(mShowImeRunnable);
        super.onStop();
    }

    /**
     * Validates the inputs and commits the changes to the model.
     *
     * @return true if successful
     */
    @Override
    public boolean commit() {

        // The code is not trimmed; the editor action listener has already checked its length
        // against SMS_CODE_LENGTH.
        final String smsCode = mEdtSmsCode.getText().toString();
        // On failure nothing is posted, and the editor action listener reopens the field.
        if (!WizardValidator.validateSmsCode(smsCode)) {
            return false;
        }

        //Post the committed step after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                data.putString("smsCode", smsCode);
                bus.post(new WizardStepCommittedEvent(getStepType(), data));
            }
        }, 100);
        return true;
    }

    @Override
    public void onStepError(String errorMessage) {
        // Hides the loading view and reopens the field before the base class handles the error, so
        // the user can retype the code.
        mLoadingView.setVisibility(View.GONE);
        mEdtSmsCode.setEnabled(true);
        super.onStepError(errorMessage);
    }

    @Override
    public void onServerError(int statusCode, String description) {
        mLoadingView.setVisibility(View.GONE);
        mEdtSmsCode.setEnabled(true);
        super.onServerError(statusCode, description);
    }

    @Override
    public WizardStep getStepType() {
        return WizardStep.VERIFY;
    }

    @Override
    public void setActive(boolean isActive) {
        // The screen is logged only when the step becomes the current one.
        if (isActive) {
            EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.WIZARD_VERIFY);
        }
        super.setActive(isActive);
            // The keyboard opens when this step becomes current. It closes, and any pending show
            // is cancelled, when the step stops being current.
            setImeVisibility(isActive);
    }

    @Override
    public int getStepTitleId() {
        return R.string.title_wizard_verify;
    }
}
