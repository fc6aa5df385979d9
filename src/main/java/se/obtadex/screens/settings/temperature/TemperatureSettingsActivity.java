/*
 * Shows three seek bars for a system's minimum temperature, maximum temperature and calibration
 * offset, prefilled from SettingsPreferences under the system's key or from the Constants
 * defaults. Each StepSeekBar turns its integer step into a float as step * range / steps + start,
 * so every bar moves in 0.5 steps. Saving posts a SetTemperatureSettingEvent on the Otto bus, on
 * which the activity stays registered from onCreate to onDestroy. The success event stores the
 * values, logs them and closes the screen, while the error event shows its message. The hasChanges
 * flag decides whether leaving just closes or first asks about unsaved changes.
 */
package se.obtadex.screens.settings.temperature;

import air.se.detectlarm.AlertAlarm.R;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import se.obtadex.core.api.events.SetTemperatureSettingErrorEvent;
import se.obtadex.core.api.events.SetTemperatureSettingEvent;
import se.obtadex.core.api.events.SetTemperatureSettingSuccessEvent;
import se.obtadex.core.events.LockApplicationEvent;
import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.models.DeviceModel;
import se.obtadex.core.models.SystemModel;
import se.obtadex.firebase.Event;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.screens.settings.Constants;
import se.obtadex.widgets.LoadingButton;

public class TemperatureSettingsActivity extends Hilt_TemperatureSettingsActivity {
    private static final String TAG = TemperatureSettingsActivity.class.getSimpleName();

    @Inject SystemManager systemManager;
    @Inject SettingsPreferences settingsPreferences;
    @Inject Bus mBus;

    private LoadingButton mSaveButton;
    /**
     * Client id from the launching intent; saveValues looks the SystemModel up with it again
     * instead of keeping the one read in onCreate.
     */
    private String mClientId;

    /**
     * Value at step 0 of each bar. With the ranges and step counts below, the minimum bar spans 0
     * to 24, the maximum bar 14 to 32 and calibration -10 to 10.
     */
    private static final int MINIMUM_OFFSET = 0;
    private static final int MAXIMUM_OFFSET = 14;
    private static final int CALIBRATION_OFFSET = -10;

    /**
     * Width of each scale, not a bound: MINIMUM_RANGE 24 over 48 steps gives 0.5 per step, and the
     * other two pairs give 0.5 as well.
     */
    private static final int MINIMUM_RANGE = 24;
    private static final int MAXIMUM_RANGE = 18;
    private static final int CALIBRATION_RANGE = 20;

    /**
     * Each step count becomes its SeekBar's max, so progress runs from 0 to that count.
     */
    private static final int MINIMUM_STEPS = 48;
    private static final int MAXIMUM_STEPS = 36;
    private static final int CALIBRATION_STEPS = 40;

    private StepSeekBar minBar;
    private StepSeekBar maxBar;
    private StepSeekBar calibrationBar;

    /**
     * Set only when a drag ends off a bar's opening step and cleared only after a successful save;
     * moving a bar back to its start does not clear it.
     */
    private boolean hasChanges = false;

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mClientId = getIntent().getStringExtra("clientId");
        SystemModel system = systemManager.getSystem(mClientId);

        String systemKey = system.getSystemKey();

        String settingMinimum = settingsPreferences.getSettingsValue(systemKey, Constants.PREF_TEMP_MIN);
        String settingMaximum = settingsPreferences.getSettingsValue(systemKey, Constants.PREF_TEMP_MAX);
        String settingOffset = settingsPreferences.getSettingsValue(systemKey, Constants.PREF_TEMP_OFFSET);

        // A missing stored value falls back to the default; a stored value that is not a number
        // makes Float.parseFloat throw NumberFormatException.
        float minimum = settingMinimum == null ? Constants.PREF_TEMP_MIN_DEFAULT_VALUE : Float.parseFloat(settingMinimum);
        float maximum = settingMaximum == null ? Constants.PREF_TEMP_MAX_DEFAULT_VALUE : Float.parseFloat(settingMaximum);
        float offset = settingOffset == null ? Constants.PREF_TEMP_OFFSET_DEFAULT_VALUE : Float.parseFloat(settingOffset);

        // The layout must be set before the findViewById calls below, which resolve the bars and
        // labels from it.
        setContentView(R.layout.activity_temperature_settings);
        ButterKnife.bind(this);

        // Receives the success, error and lock events; paired with the unregister in onDestroy.
        mBus.register(this);

        // Example: a stored minimum of 10.0 opens the bar at step (10 - 0) / 0.5 = 20 of 48.
        minBar = new StepSeekBar(MINIMUM_RANGE, MINIMUM_STEPS, MINIMUM_OFFSET, minimum,
                findViewById(R.id.seekbar_minimum_temperature),
                findViewById(R.id.txt_current_minimum));

        // Example: a stored maximum of 20.0 opens the bar at step (20 - 14) / 0.5 = 12 of 36.
        maxBar = new StepSeekBar(MAXIMUM_RANGE, MAXIMUM_STEPS, MAXIMUM_OFFSET, maximum,
                findViewById(R.id.seekbar_maximum_temperature),
                findViewById(R.id.txt_current_maximum));

        calibrationBar = new StepSeekBar(CALIBRATION_RANGE, CALIBRATION_STEPS, CALIBRATION_OFFSET, offset,
                findViewById(R.id.seekbar_calibration),
                findViewById(R.id.txt_current_calibration));

        findViewById(R.id.txt_temperature_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick (View v) {
                queryExit();
            }
        });

        mSaveButton = findViewById(R.id.btn_save_temperature);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick (View v) {
                ((LoadingButton) v).setLoading(true);
                saveValues();
            }
        });
    }

    @Override protected void onResume () {
        super.onResume();

        // Runs on every resume, not only after creation.
        EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), this, Screen.TEMPERATURE_SETTINGS);
    }

    @Override public void onBackPressed () {
        queryExit();
    }

    /**
     * Stores what the bars show now, not values carried by the event, under the system key the
     * event carries.
     */
    @Subscribe public void onSetTemperatureSettingSuccess(SetTemperatureSettingSuccessEvent event) {
        String sMin = Float.toString(minBar.getProgress());
        String sMax = Float.toString(maxBar.getProgress());
        String sOff = Float.toString(calibrationBar.getProgress());

        settingsPreferences.addSettingsValue(event.getSystemKey(), Constants.PREF_TEMP_MIN, sMin);
        settingsPreferences.addSettingsValue(event.getSystemKey(), Constants.PREF_TEMP_MAX, sMax);
        settingsPreferences.addSettingsValue(event.getSystemKey(), Constants.PREF_TEMP_OFFSET, sOff);

        // The long cast truncates toward zero, so 20.5 is logged as 20 and -2.5 as -2.
        EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SETTING, Event.Action.SET, Event.Label.TEMPERATURE_MIN, (long) Float.parseFloat(sMin));
        EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SETTING, Event.Action.SET, Event.Label.TEMPERATURE_MAX, (long) Float.parseFloat(sMax));
        EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SETTING, Event.Action.SET, Event.Label.TEMPERATURE_OFFSET, (long) Float.parseFloat(sOff));

        if (mSaveButton != null) mSaveButton.setLoading(false);

        hasChanges = false;

        finish();
    }

    /**
     * hasChanges stays set, so the user can press save again or will be asked on exit.
     */
    @Subscribe public void onSetTemperatureSettingFailure(SetTemperatureSettingErrorEvent event) {
        if (mSaveButton != null) mSaveButton.setLoading(false);

        Snackbar.make(findViewById(R.id.settings_temperature_layout), event.getMessage(), Snackbar.LENGTH_SHORT).show();
    }

    @Override protected void onDestroy () {
        super.onDestroy();

        // Stops bus delivery to this activity once it is destroyed.
        mBus.unregister(this);
    }

    /**
     * With no changes this just closes. Otherwise it only posts a request, and the screen closes
     * on the success event. Nothing is posted when the system has no siren, because the request
     * carries the first siren's radio code; the button then stops loading and a message says why.
     */
    private void saveValues () {
        if (!hasChanges) {
            finish();
            return;
        }

        if (mClientId == null) return;

        SystemModel system = systemManager.getSystem(mClientId);
        String clientId = system.getClientId();
        String systemId = system.getSystemId();
        String systemKey = system.getSystemKey();

        // Float.toString gives strings such as "20.5" or "20.0"; the success handler rebuilds the
        // same strings from the bars.
        String sMin = Float.toString(minBar.getProgress());
        String sMax = Float.toString(maxBar.getProgress());
        String sOff = Float.toString(calibrationBar.getProgress());

        DeviceModel siren = system.getFirstDevice("siren");
        if (siren != null) {
            String radioCode = Integer.toString(siren.getRadioCode());
            mBus.post(new SetTemperatureSettingEvent(clientId, systemId, systemKey, radioCode, sMin, sMax, sOff));
        } else {
            if (mSaveButton != null) mSaveButton.setLoading(false);
            Snackbar.make(findViewById(R.id.settings_temperature_layout), R.string.temperature_preference_disabled_summary_settings, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * With unsaved changes, the negative button discards and closes and the positive one runs
     * saveValues; the save button is not set to loading on this path.
     */
    private void queryExit () {
        if (hasChanges) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.unsaved_changes_message)
                    .setNegativeButton(R.string.unsaved_changes_negative, new DialogInterface.OnClickListener() {
                        @Override public void onClick (DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.unsaved_changes_positive, new DialogInterface.OnClickListener() {
                        @Override public void onClick (DialogInterface dialog, int which) {
                            saveValues();
                        }
                    }).create().show();
        } else {
            finish();
        }
    }

    /**
     * Closes the screen on lock even with unsaved changes, without asking.
     */
    @Subscribe public void onLockApplicationEvent(LockApplicationEvent event) {
        finish();
    }

    // Maps the integer steps of a SeekBar onto a float temperature scale starting at 'start'.
    private class StepSeekBar {
        /**
         * start is the value at step 0, stepSize is range / steps, and startStep is the opening
         * step that each drag end is compared against.
         */
        private int start;
        private float stepSize;
        private int startStep;

        private SeekBar seekbar;
        private TextView textView;

        StepSeekBar (int range, int steps, int start, float init, SeekBar seekBar, TextView textView) {
            this.start = start;
            this.stepSize = (float) range / (float) steps;
            // The cast truncates, so a value between steps lands on the lower one: calibration 0.3
            // gives (0.3 + 10) * 2 = 20.6, step 20, which reads 0.0 once the bar moves.
            this.startStep = (int) ((init - start) * (1.0f / stepSize));

            this.seekbar = seekBar;
            this.textView = textView;

            // Shows the stored value itself, which can differ from the step's value; the listener
            // is attached after setProgress, so that call does not rewrite this label.
            textView.setText(getString(R.string.temperature_display_float, init));
            // setMax comes before setProgress so the opening step is not clamped against the
            // SeekBar's earlier max.
            this.seekbar.setMax(steps);
            this.seekbar.setProgress(startStep);

            this.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override public void onProgressChanged (SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires for any progress change after the listener is set, so the label
                    // follows the current step.
                    textView.setText(getString(R.string.temperature_display_float, getProgress()));
                }

                @Override public void onStartTrackingTouch (SeekBar seekBar) {

                }

                @Override public void onStopTrackingTouch (SeekBar seekBar) {
                    // Only the end of a touch drag is checked; a drag ending on the opening step
                    // leaves hasChanges as it was.
                    if (startStep != seekBar.getProgress()) {
                        hasChanges = true;
                    }
                }
            });
        }

        /**
         * Example: the maximum bar at step 13 gives 13 * 0.5 + 14 = 20.5.
         */
        public float getProgress () {
            int innerProgress = seekbar.getProgress();

            return (innerProgress * stepSize) + start;
        }
    }
}
