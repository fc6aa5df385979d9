/*
 * Asks for a four-digit PIN before an alarm command is sent. The command details arrive as intent
 * extras, are kept in fields while the screen is open, and are returned unchanged with the PIN as
 * a RESULT_OK result as soon as the PIN reaches full length; the back button returns
 * RESULT_CANCELED instead. The background colour follows the requested arm status, and the
 * keyboard is shown shortly after each resume.
 */
package se.obtadex.screens;

import air.se.detectlarm.AlertAlarm.Application;
import air.se.detectlarm.AlertAlarm.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import se.obtadex.core.SystemStatus;
import se.obtadex.core.managers.AlarmCommand;
import se.obtadex.core.managers.CryptographyVersion;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.widgets.PinCodeContainer;

public class SystemPinActivity extends AppCompatActivity implements PinCodeContainer.OnPinChangeListener {

	private static final String TAG = SystemPinActivity.class.getSimpleName();

	private PinCodeContainer mPinInputContainer;

	private SystemStatus mStatus;

	private AlarmCommand mCommand;

	private int mVersion;

	private CryptographyVersion cryptographyVersion;

	/**
	 * Created with the activity on the main thread, so the delayed keyboard callback runs there.
	 */
	private Handler handler = new Handler();

	private Runnable mShowKeyboardCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_system_pin);

		Bundle bundle = getIntent().getExtras();
		// Status is absent, and so null, for commands other than on/off; a missing version reads
		// as 0.
		mStatus = (SystemStatus) bundle.getSerializable("status");
		mCommand = (AlarmCommand) bundle.getSerializable("command");
		mVersion = bundle.getInt("version");
		cryptographyVersion = (CryptographyVersion)  bundle.getSerializable(
			"crypto");

		mShowKeyboardCallback = new Runnable() {
			@Override
			public void run() {
				mPinInputContainer.showKeyboard();
			}
		};

		// 0 means no matching status and leaves the default background; for example ARMED_HOME
		// picks the orange gradient.
		int id = 0;
		if (mStatus == SystemStatus.ARMED_AWAY) {
			id = R.drawable.gradient_red;
		} else if (mStatus == SystemStatus.ARMED_HOME) {
			id = R.drawable.gradient_orange;
		} else if (mStatus == SystemStatus.DISARMED) {
			id = R.drawable.gradient_green;
		}

		if (id != 0) {
			findViewById(android.R.id.content).setBackground(ContextCompat.getDrawable(this, id));
		}

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// RESULT_CANCELED makes SystemActivity skip building the token and sending the
				// SMS.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		mPinInputContainer = findViewById(R.id.grp_inputs);
		mPinInputContainer.setPinLength(4);
		mPinInputContainer.setOnPinChangeListener(this);
	}

	@Override
	protected void onResume() {
		// Each resume starts from an empty PIN and shows the keyboard after 500 ms; onPause
		// removes the callback so it cannot fire once the screen has left the foreground.
		mPinInputContainer.clear();
		handler.postDelayed(mShowKeyboardCallback, 500);
		super.onResume();
		Application app = (Application) this.getApplication();
		EventHelper.INSTANCE.logCurrentScreen(app.getAnalytics(), this, Screen.SYSTEM_PIN);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(mShowKeyboardCallback);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPinChange(String pinCode) {
		if (pinCode.length() == mPinInputContainer.getPinLength()) {
			Intent intent = new Intent();
			intent.putExtra("pinCode", pinCode);
			intent.putExtra("status", mStatus);
			intent.putExtra("command", mCommand);
			intent.putExtra("version", mVersion);
			intent.putExtra("crypto", cryptographyVersion);
			intent.putExtra("systemUserId", getIntent().getIntExtra("systemUserId", 0));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
