/*
 * Shows an edit-text preference dialog that does not close when the value has changed. Instead it
 * hides the text field, shows an indeterminate progress bar and passes the key and new text to a
 * submit listener. newInstance puts the preference key in the arguments. onCreate takes the
 * starting text from the preference or from saved state. onPrepareDialogBuilder inflates the
 * layout with the progress bar and binds both views. onStart colours the buttons and replaces the
 * positive button's click handling. Nothing in this class dismisses the dialog after a submit.
 */
package se.obtadex.screens.settings.components;

import air.se.detectlarm.AlertAlarm.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;

import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable;

import se.obtadex.core.OnPreferenceSubmitListener;

public class EditTextPreferenceDialogFragment extends EditTextPreferenceDialogFragmentCompat{
    private EditText mEditText;
    /**
     * Text the dialog opened with. A positive click compares the field against it to decide
     * whether anything changed.
     */
    private CharSequence mText;

    private OnPreferenceSubmitListener submitListener;

    private ProgressBar mProgressBar;
    /**
     * Read from the arguments in onStart and passed to the listener with the new text.
     */
    private String mKey;

    /**
     * Puts the key under "key", the argument getPreference uses to find the preference. The Bundle
     * is sized for this one entry.
     */
    public static EditTextPreferenceDialogFragment newInstance(String key) {
        final EditTextPreferenceDialogFragment
                fragment = new EditTextPreferenceDialogFragment();
        final Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the text comes from the preference. After recreation it comes from the
        // value saved under the key below.
        if (savedInstanceState == null) {
            mText = getEditTextPreference().getText();
        } else {
            mText = savedInstanceState.getCharSequence("EditTextPreferenceDialogFragment.text");
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Buttons are read here because super.onStart shows the dialog, and the AlertDialog
        // buttons exist only after that.
        final AlertDialog dialog = (AlertDialog) getDialog();
        final Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        Button btnNegative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        btnPositive.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        btnNegative.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        mKey = getArguments().getString("key");
        // Setting a new listener on the shown button replaces the default one that would close the
        // dialog, so it stays open while the submit is in progress.
        btnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: the dialog opened with "Home" and the field still reads "Home", so it
                // just dismisses and the listener is not called.
                if(mEditText.getText().toString().equals(mText)){
                    dismiss();
                }else{
                    // Disabling the button blocks a second submit. Hiding the field and the
                    // keyboard leaves only the progress bar showing.
                    btnPositive.setEnabled(false);
                    mEditText.setFocusable(false);
                    mEditText.setEnabled(false);
                    mEditText.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // The listener is optional. When it is null, the dialog stays in its progress
                    // state.
                    if(submitListener != null){
                        submitListener.onSubmit(mKey, mEditText.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    protected View onCreateDialogView(Context context) {
        return super.onCreateDialogView(context);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Views come from the custom layout inflated in onPrepareDialogBuilder, which calls this
        // method directly.
        mEditText = view.findViewById(android.R.id.edit);
        mProgressBar = view.findViewById(R.id.progress_bar);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // The back key and touches outside do not close the dialog, so a running submit cannot be
        // abandoned that way.
        builder.setCancelable(false);

        // Inflated with no parent because the builder attaches the view itself in setView below.
        View dialogView = LayoutInflater.from(builder.getContext())
                .inflate(R.layout.dialog_edittext_with_progressbar, null);
        ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
        IndeterminateHorizontalProgressDrawable progressDrawable = new IndeterminateHorizontalProgressDrawable(getContext());
        progressDrawable.setTint(ContextCompat.getColor(getContext(), R.color.colorAccent));
        progressBar.setIndeterminateDrawable(progressDrawable);

        // Binding here sets mEditText and mProgressBar before onStart installs the click handler
        // that uses them.
        onBindDialogView(dialogView);

        // Converts 22dp to pixels, and the cast truncates. For example, at density 2.0 this gives
        // 44 px, and at 1.5 it gives 33 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                getResources().getDisplayMetrics());

        // Puts the margin on the left and right sides only, with no top or bottom spacing.
        builder.setView(dialogView, margin, 0, margin, 0);
    }

    /**
     * The cast throws ClassCastException if the preference for the key is not an
     * EditTextPreference.
     */
    protected EditTextPreference getEditTextPreference() {
        return (EditTextPreference) this.getPreference();
    }

    /**
     * Must be set before the positive button is clicked to receive the submit. A later call
     * replaces the earlier listener.
     */
    public void setOnPreferenceSubmitListener(OnPreferenceSubmitListener onPreferenceSubmitListener){
        submitListener = onPreferenceSubmitListener;
    }
}
