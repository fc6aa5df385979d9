/*
 * Lets the user enter phone numbers to invite, one PhoneNumberInput row at a time, and commits the
 * INVITE wizard step by posting the collected numbers on the Otto bus. ButterKnife binds the views
 * in onCreateView and unbinds them in onDestroyView, and the bus is registered only between
 * onResume and onPause. Invite sends the valid numbers under the key "invitations" and skip sends
 * an empty Bundle. Both lock the buttons until onStepError or onServerError unlocks them.
 * setActive switches the keyboard resize mode, shows or hides the list and logs the screen.
 */
package se.obtadex.wizard.fragments;

import air.se.detectlarm.AlertAlarm.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Bus;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

import javax.inject.Inject;

import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.widgets.LoadingButton;
import se.obtadex.widgets.PhoneNumberInput;
import se.obtadex.wizard.WizardStep;
import se.obtadex.wizard.WizardValidator;
import se.obtadex.wizard.events.WizardStepCommittedEvent;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link WizardInviteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@AndroidEntryPoint
public class WizardInviteFragment extends Hilt_WizardInviteFragment {
    private static final String TAG = "WizardInviteFragment";
    /**
     * Upper limit on the children of lstNumbers. The count includes children that are not rows,
     * and the add button hides once the limit is reached.
     */
    private static int MAX_NUM_INVITES = 15;
    private Unbinder unbinder;
    @BindView(R.id.scrollview)
    public ScrollView scrollView;
    @BindView(R.id.lst_numbers)
    public ViewGroup lstNumbers;
    @BindView(R.id.btn_add_row)
    public Button btnAddRow;
    @BindView(R.id.btn_wizard_invite)
    public LoadingButton btnWizardInvite;
    @BindView(R.id.txt_wizard_skip)
    public TextView txtWizardSkip;
    @Inject
    Bus bus;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param stepIndex The index of the step the fragment corresponds to.
     * 
     * @return A new instance of fragment WizardInviteFragment.
     */
    public static WizardInviteFragment newInstance(int stepIndex) {
        WizardInviteFragment fragment = new WizardInviteFragment();
        return (WizardInviteFragment) WizardBaseFragment.initFragment(fragment, stepIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wizard_invite, container, false);
        // The bound fields stay null until this line runs, and are null again after unbind in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        btnWizardInvite.setLoadingText(getString(R.string.inviting_users));
        // Every layout change, such as a newly added row, scrolls to the bottom so the newest row
        // stays in view.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        // Starts the list with one empty row.
        onAddRowClicked();
        // isActive is inherited state. Applying it here sets the list visibility and keyboard mode
        // on the views that were just bound.
        setActive(isActive);
        return v;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @OnClick(R.id.btn_add_row)
    public void onAddRowClicked() {
        PhoneNumberInput row = new PhoneNumberInput(getActivity());
        // Inserts before the last child so that child stays at the end. On an empty list the index
        // is -1, which appends.
        lstNumbers.addView(row, lstNumbers.getChildCount()-1);
        // Example: with 14 children, one more click makes 15 and hides the button, so no further
        // rows can be added.
        if (lstNumbers.getChildCount() >= MAX_NUM_INVITES) {
            btnAddRow.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_wizard_invite)
    public void onInviteClicked() {

        int numInvalid = 0;
        ArrayList<String> invitations = new ArrayList<>();
        for (int i = 0; i < lstNumbers.getChildCount(); i++) {
            View child = lstNumbers.getChildAt(i);
            if (child instanceof PhoneNumberInput) {
                PhoneNumberInput input = (PhoneNumberInput)child;
                // Valid numbers are collected. Invalid non-empty numbers get an error and block
                // the step. Null or empty rows are skipped, so blank rows never block inviting.
                if (WizardValidator.validatePhoneNumber(input.getPhoneNumber())) {
                    invitations.add(input.getPhoneNumber());
                } else if (input.getPhoneNumber() != null && !input.getPhoneNumber().equals("")) {
                    input.setError(getString(R.string.not_valid_phone_number));
                    numInvalid++;
                }
            }
        }
        // Any invalid row stops the commit. For example, a blank row, an invalid row and a valid
        // row give numInvalid 1, and nothing is posted.
        if (numInvalid == 0) {
            for (int i = 0; i < lstNumbers.getChildCount(); i++) {
                View child = lstNumbers.getChildAt(i);
                // Every child, row or not, is locked so the numbers that were sent cannot change.
                child.setClickable(false);
                child.setEnabled(false);
            }
            Bundle data = new Bundle();
            data.putStringArrayList("invitations", invitations);
            // An empty list is still posted, so inviting with only blank rows commits the step
            // with no numbers.
            bus.post(new WizardStepCommittedEvent(WizardStep.INVITE, data));
            btnWizardInvite.setEnabled(false);
            txtWizardSkip.setEnabled(false);
            // The loading state and fade appear only when numbers are actually sent; alpha goes
            // from 1.0 to 0.8 over 400 ms.
            if (invitations.size() > 0 ) {
                btnWizardInvite.setLoading(true);
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(scrollView, "alpha", 1.0f, 0.8f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(400);
                animatorSet.play(alphaAnimation);
                animatorSet.start();
            }
        }
    }

    @OnClick(R.id.txt_wizard_skip)
    public void onSkipClicked() {
        btnWizardInvite.setEnabled(false);
        btnWizardInvite.setAlpha(0.3f);
        txtWizardSkip.setEnabled(false);
        txtWizardSkip.setAlpha(0.3f);
        Bundle data = new Bundle();
        // Unlike onInviteClicked, which always includes an "invitations" list (even an empty one),
        // this Bundle has no entries.
        bus.post(new WizardStepCommittedEvent(WizardStep.INVITE, data));
}

    @Override
    public void onServerError(int statusCode, String description) {
        // Undoes the disabling and dimming applied by onInviteClicked or onSkipClicked, after the
        // base class has handled the error.
        super.onServerError(statusCode, description);
        btnWizardInvite.setEnabled(true);
        btnWizardInvite.setAlpha(1.0f);
        txtWizardSkip.setEnabled(true);
        txtWizardSkip.setAlpha(1.0f);
    }

    @Override
    public void onStepError(String errorMessage) {
        super.onStepError(errorMessage);
        btnWizardInvite.setEnabled(true);
        btnWizardInvite.setAlpha(1.0f);
        txtWizardSkip.setEnabled(true);
        txtWizardSkip.setAlpha(1.0f);
    }

    @Override
    public WizardStep getStepType() {
        return WizardStep.INVITE;
    }

    @Override
    public void setActive(boolean isActive) {
        // Resize mode lets the window shrink for the keyboard so the rows stay reachable. It is
        // set only when the step activates and is not reset when it deactivates.
        if (isActive == true ) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.setActive(isActive);
        lstNumbers.setVisibility(isActive ? View.VISIBLE : View.GONE);

        // The screen is logged only when the step becomes the current one.
        if (isActive && mStepIndex == 0)
            EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.INVITE_USERS);
        else if (isActive)
            EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.WIZARD_INVITE_USERS);
    }

    public void hideSkipButton() {
        // The field is null before onCreateView binds the views and after onDestroyView unbinds
        // them, so calling this at those times does nothing.
        if (txtWizardSkip != null) {
            txtWizardSkip.setVisibility(View.GONE);
        }
    }

    @Override
    public int getStepTitleId() {
        return R.string.title_wizard_invite;
    }
}
