/*
 * Collects a system id and a phone number as one wizard step, stores them in the shared
 * WizardModel and announces the step on the Otto bus. The install button locks both fields and
 * shows a loading state, then calls commit(). A validation failure unlocks the fields at once,
 * while onStepError and onServerError unlock them after a failed send. newInstance hands the step
 * index to WizardBaseFragment.initFragment. Two other clicks open an info dialog about the system
 * id and open the terms link with ACTION_VIEW.
 */
package se.obtadex.wizard.fragments;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Locale;

import javax.inject.Inject;

import se.obtadex.firebase.Event;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.widgets.LoadingButton;
import se.obtadex.wizard.WizardModel;
import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.WizardValidator;
import se.obtadex.wizard.events.WizardStepCommittedEvent;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WizardInstallFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@AndroidEntryPoint
public class WizardInstallFragment extends Hilt_WizardInstallFragment {
    /**
     * Bound in onCreateView, read by commit(), and locked or unlocked around each send.
     */
    private EditText edtSystemId;
    private EditText edtPhoneNumber;
    private LoadingButton btnInstall;
    @Inject
    FirebaseCrashlytics crashlytics;
    @Inject
    Bus bus;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment WizardInstallFragment.
     */
    public static WizardInstallFragment newInstance(int stepIndex) {
        WizardInstallFragment fragment = new WizardInstallFragment();
        // initFragment receives the step index, and its result is cast back to this type.
        return (WizardInstallFragment) WizardBaseFragment.initFragment(fragment, stepIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wizard_install, container, false);

        edtSystemId = v.findViewById(R.id.edt_system_id);
        edtPhoneNumber = v.findViewById(R.id.edt_phone_number);
        // Formats the number while it is typed, so the text read in commit() may contain inserted
        // separators and not only digits.
        edtPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        v.findViewById(R.id.btn_system_id_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button has a null listener, so pressing it only dismisses the dialog.
                new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                        .setTitle(R.string.title_info_system_id_location)
                        .setMessage(R.string.info_system_id_location)
                        .setNeutralButton(R.string.close, null)
                        .show();
            }
        });

        btnInstall = v.findViewById(R.id.btn_wizard_install);
        btnInstall.setLoadingText(getString(R.string.sending));
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields and the button are locked before commit() so they cannot change
                // while the step is sent (a step error can come back within commit()). They are
                // unlocked here only if validation fails, otherwise by onStepError or
                // onServerError.
                edtSystemId.setEnabled(false);
                edtPhoneNumber.setEnabled(false);
                btnInstall.setLoading(true);
                if (!commit()) {
                    edtSystemId.setEnabled(true);
                    edtPhoneNumber.setEnabled(true);
                    btnInstall.setLoading(false);
                }
            }
        });

        v.findViewById(R.id.txt_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int termResource;
                // Only the language code "sv" selects the Swedish terms link; every other
                // language, for example "de", falls back to the English one.
                if (Locale.getDefault().getLanguage().equals("sv")) {
                    termResource = R.string.TERMS_CONDITIONS_SV;
                } else {
                    termResource = R.string.TERMS_CONDITIONS_EN;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(termResource)));
                startActivity(intent);
                // The terms-read event is logged after startActivity has returned.
                EventHelper.INSTANCE.logEvent(getAnalytics(),
                        Event.Category.REGISTRATION, Event.Action.READ, Event.Label.TERMS_AND_CONDITIONS);
            }
        });
        return v;
    }

    /**
     * Validates the inputs and commits the changes to the model.
     *
     * @return true if successful
     */
    @Override
    public boolean commit() {
        WizardModel model = getWizardModel();
        // Without a model there is nowhere to store the values, so false is returned and the click
        // handler unlocks the fields.
        if (model == null) return false;

        // Trimming stops leading or trailing spaces from failing validation or being stored.
        String systemId = edtSystemId.getText().toString().trim();
        String phoneNumber = edtPhoneNumber.getText().toString().trim();

        // The system id is checked first. If both values are invalid, only the system id error
        // shows until that field is fixed.
        if (!WizardValidator.validateSystemId(systemId)) {
            edtSystemId.setError(getString(R.string.not_valid_system_id));
            return false;
        }

        if (!WizardValidator.validatePhoneNumber(phoneNumber)) {
            edtPhoneNumber.setError(getString(R.string.not_valid_phone_number));
            return false;
        }

        // Later steps get these values through the model; the event itself carries only the step
        // type.
        model.setSystemId(systemId);
        model.setPhoneNumber(phoneNumber);
        // Otto delivers the event synchronously, and the model is already updated, so subscribers
        // that read it see the new values.
        bus.post(new WizardStepCommittedEvent(getStepType()));
        crashlytics.log("Connecting a new system - Send SMS-code button pushed");
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.WIZARD_INSTALL);
    }

    @Override
    public void onStepError(String errorMessage) {
        // Undoes the lock set by the install click before the base class handles the error.
        edtPhoneNumber.setEnabled(true);
        edtSystemId.setEnabled(true);
        btnInstall.setLoading(false);
        super.onStepError(errorMessage);
    }

    @Override
    public void onServerError(int statusCode, String description) {
        edtPhoneNumber.setEnabled(true);
        edtSystemId.setEnabled(true);
        btnInstall.setLoading(false);
        super.onServerError(statusCode, description);
    }

    @Override
    public WizardStep getStepType() {
        return WizardStep.INSTALL;
    }

    @Override
    public int getStepTitleId() {
        return R.string.title_wizard_install;
    }
}
