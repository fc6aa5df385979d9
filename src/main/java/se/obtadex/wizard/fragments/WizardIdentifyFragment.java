/*
 * Collects a system name and a user name as a wizard step, prefilling both from system info that
 * arrives on the event bus. The fragment listens on the bus only between onResume and onPause.
 * Matching info hides the loading indicator and reveals the form, and the system name field is
 * hidden unless the model is the master. On Next, commit checks the fields and writes them into
 * the wizard model. Only if that succeeds does the click put the button into loading and post the
 * committed event, and a server error turns loading off again.
 */
package se.obtadex.wizard.fragments;

import air.se.detectlarm.AlertAlarm.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable;

import se.obtadex.core.api.events.GetSystemInfoSuccessEvent;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.widgets.LoadingButton;
import se.obtadex.wizard.WizardModel;
import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.events.WizardStepCommittedEvent;

@AndroidEntryPoint
public class WizardIdentifyFragment extends Hilt_WizardIdentifyFragment {

    private EditText mEdtSystemName;
    private EditText mEdtUserName;

    @Inject Bus bus;

    public static WizardIdentifyFragment newInstance(int stepIndex) {

        WizardIdentifyFragment fragment = new WizardIdentifyFragment();
        return (WizardIdentifyFragment) initFragment(fragment, stepIndex);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_wizard_identify, container, false);

        mEdtSystemName = view.findViewById(R.id.edt_system_name);
        mEdtUserName = view.findViewById(R.id.edt_user_name);

        IndeterminateHorizontalProgressDrawable progressDrawable =
            new IndeterminateHorizontalProgressDrawable(getContext());
        // The indeterminate drawable is tinted with the accent color before the progress bar uses
        // it.
        progressDrawable.setTint(ContextCompat.getColor(getContext(), R.color.colorAccent));

        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(progressDrawable);

        final LoadingButton btnNext = view.findViewById(R.id.btn_wizard_identify);
        btnNext.setLoadingText(getString(R.string.saving));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View view) {
                // commit only validates and stores to the model. The committed event is posted
                // here, and the button then stays in its loading state until a server error.
                if (commit()) {
                    btnNext.setLoading(true);
                    bus.post(new WizardStepCommittedEvent(getStepType()));
                }
            }
        });
        return view;
    }

    @Override
    public boolean commit() {
        WizardModel model = getWizardModel();
        // With no model reachable from the activity, commit fails without reading or marking the
        // fields.
        if (model == null) {
            return false;
        }

        String systemName = mEdtSystemName.getText().toString();
        String userName = mEdtUserName.getText().toString();

        // Error handling
        if (getModel().isMaster() && systemName.isEmpty()) {
            // A system name is required only for the master, while a user name is always required.
            // Only the first failing field gets an error; for example, a master with both fields
            // empty sees only the system name marked.
            mEdtSystemName.setError(getString(R.string.not_valid_system_name));
            return false;
        } else if (userName.isEmpty()) {
            mEdtUserName.setError(getString(R.string.not_valid_user_name));
            return false;
        }

        // For a non-master the system name is never written to the model, even if the field holds
        // text.
        if (getModel().isMaster() && !systemName.isEmpty()) {
            model.setSystemName(systemName);
        }
        model.setUserName(userName);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so system info is handled only while the step is in
        // the foreground.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Subscribe
    public void onSystemInfoReceived(GetSystemInfoSuccessEvent event) {
        // The info of another system, such as the current one, is not this step's.
        if (!TextUtils.equals(event.getClientId(), getModel().getClientId())) {
            return;
        }
        // Both views are looked up on each matching event. Events reach this method only between
        // onResume and onPause, while the view exists.
        View progressBar = getView().findViewById(R.id.loading_indicator);
        View content = getView().findViewById(R.id.wizard_identify_content);

        progressBar.setVisibility(View.GONE);
        // Non-master users keep the system name hidden, so only their user name is prefilled.
        if (!getModel().isMaster()) {
            mEdtSystemName.setVisibility(View.GONE);
        } else {
            mEdtSystemName.setText(event.getSystemName());
        }
        mEdtUserName.setText(event.getUserName());
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onServerError(int statusCode, String description) {
        // Ends the loading state the Next click set, so the names can be corrected and sent again.
        ((LoadingButton) getView().findViewById(R.id.btn_wizard_identify)).setLoading(false);
        // The base shows the description in a long Snackbar.
        super.onServerError(statusCode, description);
    }

    @Override
    public WizardStep getStepType() {

        return WizardStep.IDENTIFY;
    }

    @Override
    public void setActive(boolean active) {

        if (active) {
            // ADJUST_NOTHING keeps the keyboard from resizing or panning the window while this
            // step is current.
            getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        // Logged only when the step becomes the current one.
        if (active) {
            EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.WIZARD_IDENTIFY);
        }
        // The base class stores the flag that isActive returns.
        super.setActive(active);
    }

    @Override
    public int getStepTitleId() {
        return R.string.title_wizard_identify;
    }
}
