/*
 * Holds the behaviour shared by wizard step fragments. This covers the step index passed through
 * arguments, an active flag, errors shown as a long Snackbar, and access to the wizard model of
 * the hosting activity. Subclasses override the step type, the title and commit, whose defaults
 * here are NOT_DEFINED, 0 and false.
 */
package se.obtadex.wizard.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import se.obtadex.core.fragments.BaseFragment;
import se.obtadex.wizard.WizardController;
import se.obtadex.wizard.WizardModel;
import se.obtadex.wizard.WizardStep;

public class WizardBaseFragment extends BaseFragment implements WizardFragment {

    protected static final String ARG_STEP_INDEX = "stepIndex";
    protected int mStepIndex;
    protected boolean isActive;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments the index stays 0, which the PIN step treats as its settings case.
            mStepIndex = getArguments().getInt(ARG_STEP_INDEX);
        }
    }

    protected static Fragment initFragment(Fragment fragment, int stepIndex)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_STEP_INDEX, stepIndex);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onStepError(String message) {

        View v = getView();

        // Once the view is gone, for example after onDestroyView, the message is dropped and no
        // Snackbar is shown.
        if (v != null) {
            Snackbar.make(
                    v,
                    message,
                    Snackbar.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Do something if server responds with an exception
     */
    @Override
    public void onServerError(int code, String message) {

        View v = getView();

        if (v != null) {
            Snackbar.make(
                    v,
                    message,
                    Snackbar.LENGTH_LONG
            ).show();
        }
    }

    @Override
    public String getStepNumber() {

        // Turns the zero-based index into the one-based number shown, so index 2 gives "3".
        return "" + (mStepIndex + 1);
    }

    @Override
    public WizardStep getStepType() {

        return WizardStep.NOT_DEFINED;
    }

    @Override
    public boolean commit() {

        return false;
    }

    @Override
    public WizardModel getModel() {

        // The cast throws if the activity is not a WizardController. getWizardModel catches that
        // and returns null instead.
        return ((WizardController)getActivity()).getWizardModel();
    }

    @Override
    public boolean isActive() {

        return isActive;
    }

    @Override
    public void setActive(boolean active) {

        isActive = active;
    }

    @Override
    public int getStepTitleId() {
        return 0;
    }

    protected WizardModel getWizardModel() {

        // Any exception, such as a failed cast or a null activity, yields null, so callers must
        // check the result.
        try {
            return ((WizardController)getActivity()).getWizardModel();
        }
        catch (Exception e) {
            return null;
        }
    }
}
