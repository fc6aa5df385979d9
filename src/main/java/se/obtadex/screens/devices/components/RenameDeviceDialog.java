package se.obtadex.screens.devices.components;

import air.se.detectlarm.AlertAlarm.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable;

import se.obtadex.core.api.events.RenameSystemDeviceErrorEvent;
import se.obtadex.core.api.events.RenameSystemDeviceEvent;
import se.obtadex.core.api.events.RenameSystemDeviceSuccessEvent;

/**
 * Renames one device. It posts a rename request on the bus and stays open until a matching success
 * event dismisses it or an error event reports back.
 */
@AndroidEntryPoint
public class RenameDeviceDialog extends Hilt_RenameDeviceDialog {

	private static final String ARG_CLIENT_ID 	= "clientId";
	private static final String ARG_SYSTEM_ID 	= "systemId";
	private static final String ARG_RADIO_CODE 	= "radioCode";
	private static final String ARG_DEVICE_NAME = "deviceName";

	@Inject Bus mBus;

	private int mRadioCode;

	public static RenameDeviceDialog newInstance(String clientId, String systemId, int radioCode, String deviceName) {

		RenameDeviceDialog dialog = new RenameDeviceDialog();

		Bundle args = new Bundle();
		args.putString(ARG_CLIENT_ID, clientId);
		args.putString(ARG_SYSTEM_ID, systemId);
		args.putInt(ARG_RADIO_CODE, radioCode);
		args.putString(ARG_DEVICE_NAME, deviceName);
		dialog.setArguments(args);

		return dialog;
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Padding
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

		// Views
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edittext_with_progressbar, null);

		// Initialize progress bar
		ProgressBar progressBar = view.findViewById(R.id.progress_bar);
		IndeterminateHorizontalProgressDrawable progressDrawable = new IndeterminateHorizontalProgressDrawable(getContext());
		progressDrawable.setTint(ContextCompat.getColor(getContext(), R.color.colorAccent));
		progressBar.setIndeterminateDrawable(progressDrawable);

		// Not cancelable by back press or outside touch, so only the two buttons close it.
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.title_rename_device))
				.setCancelable(false)
				.setView(view, padding, 0, padding, 0)
				// Adding buttons here would dismiss the dialog after button click. We do not want that so we handle this in onStart.
				.setPositiveButton(getString(R.string.btn_label_rename), null)
				.setNegativeButton(getString(R.string.btn_label_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				})
				.create();

		// Registered here so rename results on the bus reach this dialog. It is unregistered in
		// onDestroyView.
		mBus.register(this);

		return dialog;
	}



	@Override
	public void onStart() {
		super.onStart();

		final AlertDialog dialog = (AlertDialog) getDialog();

		// getDialog() is null when this fragment shows no dialog, and then nothing is set up.
		if (dialog != null) {

			// Get parameters
			Bundle args = getArguments();
			final String clientId 	 = args.getString(ARG_CLIENT_ID);
			final String systemId 	 = args.getString(ARG_SYSTEM_ID);
					 // Kept in a field so the success handler can ignore events for other devices.
					 mRadioCode 	 = args.getInt(ARG_RADIO_CODE);
			String deviceName 		 = args.getString(ARG_DEVICE_NAME);

			// Update EditText value, unless onStart runs again on a field that already holds a name
			if (getDeviceNameText().isEmpty()) {
				updateText(deviceName);
			}

			// Give focus to edit text field
			editTextRequestFocus();

			// Adjust text color
			Button btn_pos = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			btn_pos.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
				.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

			// Set custom positive button click listener
			btn_pos.setOnClickListener(view -> {

				// Update view
				updateProgressState(true);
				// Disabled so a second tap cannot post another request while one is pending.
				view.setEnabled(false);

				// Trigger API call
				mBus.post(new RenameSystemDeviceEvent(clientId, systemId, mRadioCode, getDeviceNameText()));

			});

		}
	}


	//------------------------------------------------------------------------------------------------------------------
	//   D I A L O G   S T A T E   H E L P E R S
	//------------------------------------------------------------------------------------------------------------------

	private String getDeviceNameText() {

		Dialog dialog = getDialog();

		if (dialog != null) {
			EditText et_name = dialog.findViewById(android.R.id.edit);
			return et_name.getText().toString();
		}

		// Null when no dialog is showing.
		return null;
	}


	private void updateText(String deviceName) {

		Dialog dialog = getDialog();

		if (dialog != null) {
			EditText et_name = dialog.findViewById(android.R.id.edit);
					 et_name.setText(deviceName);
		}

	}


	private void updateError(String errorMessage) {

		Dialog dialog = getDialog();

		if (dialog != null) {
			EditText et_name = dialog.findViewById(android.R.id.edit);
			 		 et_name.setError(errorMessage);
		}

	}


	private void editTextRequestFocus() {

		Dialog dialog = getDialog();

		if (dialog != null) {
			EditText et_name = dialog.findViewById(android.R.id.edit);
					 et_name.requestFocus();
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}

	}


	private void updateProgressState(boolean inProgress) {

		// Show progress instead of the text field while the API call is in progress
		Dialog dialog = getDialog();

		if (dialog != null) {
			ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
					 // The progress bar and the text field are shown one at a time, never both.
					 progressBar.setVisibility((inProgress) ? View.VISIBLE : View.GONE);

			EditText et_name = dialog.findViewById(android.R.id.edit);
					 et_name.setVisibility((inProgress) ? View.GONE : View.VISIBLE);
		}

	}


	//------------------------------------------------------------------------------------------------------------------
	//   E V E N T S
	//------------------------------------------------------------------------------------------------------------------

	@Subscribe
	public void onRenameSystemDeviceSuccess(RenameSystemDeviceSuccessEvent event) {

		// Ensure events corresponds to current request
		if (mRadioCode != event.getRadioCode()) { return; }

		// Dismissing destroys the view, which unregisters from the bus. The success can come while
		// the app is in the background, after the state was saved.
		dismissAllowingStateLoss();

	}

	@Subscribe
	public void onRenameSystemDeviceFailure(RenameSystemDeviceErrorEvent event) {

		// Every rename error event is handled here, whatever device it concerns.
		int errorCode = event.getError().code;

		Context context = getContext();

		// getContext() is null once the fragment is detached, and then the event is ignored.
		if (context != null) {

			String errorMessage;

			switch (errorCode) {
				case 2015:
					errorMessage = context.getString(R.string.error_rename_device_invalid_device_name); break;
				case 2016:
					errorMessage = context.getString(R.string.error_rename_device_invalid_radio_code); break;
				// Codes without a specific message fall back to the generic error text.
				default:
					errorMessage = context.getString(R.string.error); break;
			}

			// Update view
			updateError(errorMessage);
			// Brings the text field and the Rename button back and focuses the field so the name
			// can be corrected and sent again.
			updateProgressState(false);
			((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			editTextRequestFocus();

		}

	}

	//------------------------------------------------------------------------------------------------------------------
	//   L I F E C Y C L E
	//------------------------------------------------------------------------------------------------------------------

	@Override
	public void onDestroyView() {
		// Unregisters before the view goes, so no later event touches views that no longer exist.
		mBus.unregister(this);
		super.onDestroyView();
	}

}
