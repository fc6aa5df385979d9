/*
 * Shows the current alarm system's status screen: a colored header for armed, disarmed, no-ping or
 * error states, the active alarms, signal strength, siren temperature and a short list of recent
 * log events. Between onResume and onPause the fragment listens on the Otto bus, and most events
 * lead into setSystemState, updateLogEntries or drawStatus, which rewrite the views bound in
 * onCreateView. The arm and disarm buttons post a SendOnOffEvent by socket or SMS, chosen by
 * system version, and a connection error can offer to resend by SMS. A one-minute handler loop and
 * an exit-delay CountDownTimer keep the time-dependent parts current. Both are stopped in
 * onDestroyView before the view binding is released.
 */
package se.obtadex.screens.status;

import air.se.detectlarm.AlertAlarm.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import se.obtadex.core.ActivationProgress;
import se.obtadex.core.DateFormatter;
import se.obtadex.core.OnPageSelected;
import se.obtadex.core.SystemStatus;
import se.obtadex.core.activities.BaseActivity;
import se.obtadex.core.api.events.GetLogEntriesEvent;
import se.obtadex.core.events.CurrentSystemChangedEvent;
import se.obtadex.core.events.LogEntriesUpdated;
import se.obtadex.core.events.SendActivationEvent;
import se.obtadex.core.events.SendOnOffEvent;
import se.obtadex.core.events.SendingStrategy;
import se.obtadex.core.events.SystemModelChangedEvent;
import se.obtadex.core.events.SystemStateUpdatedEvent;
import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;
import se.obtadex.core.models.DeviceModel;
import se.obtadex.core.models.SystemModel;
import se.obtadex.core.models.SystemStateModel;
import se.obtadex.core.models.UserModel;
import se.obtadex.core.network.SystemSocketStatus;
import se.obtadex.core.network.events.NetworkChangeEvent;
import se.obtadex.core.network.events.SocketStatusChangedEvent;
import se.obtadex.core.network.events.SocketTryReconnectEvent;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.log.LogManager;
import se.obtadex.log.components.LogDateSorter;
import se.obtadex.log.components.LogEntriesAdapter;
import se.obtadex.log.components.LogEntriesAdapterFactory;
import se.obtadex.log.model.ActivationEntry;
import se.obtadex.log.model.AlarmEntry;
import se.obtadex.log.model.ConnectionEntry;
import se.obtadex.log.model.LogEntry;
import se.obtadex.log.model.RSSIEntry;
import se.obtadex.log.model.TemperatureAlarmEntry;
import se.obtadex.log.model.TemperatureEntry;
import se.obtadex.screens.devices.details.graph.TemperatureGraphActivity;
import se.obtadex.screens.settings.Constants;
import se.obtadex.utils.CrashlyticsHelper;
import se.obtadex.widgets.CustomRecyclerView;
import se.obtadex.widgets.DividerItemDecoration;
import se.obtadex.widgets.LogListItemView;
import se.obtadex.widgets.NumberSpan;

@AndroidEntryPoint
public class SystemStatusFragment extends Hilt_SystemStatusFragment implements OnPageSelected {

    /**
     * Tag for the debug log lines written when a send succeeds or fails.
     */
    private static final String TAG = "SystemStatusFragment";
    /**
     * Two hours. It is shared by the temperature freshness check in isLogFresh and by the
     * signal-age cutoff for version 1 and 2 systems.
     */
    private static final int TEMPERATURE_SYSTEM_CURRENT_FRESH_HOURS_DURATION = 2;
    /**
     * An out-of-range temperature reading becomes an alarm row in the recent list only if it is
     * newer than this many hours.
     */
    private static final int TEMPERATURE_ALARMS_FRESH_HOURS_DURATION = 3;
    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the device locale, so a reading shows
     * as 21.5°C rather than 21,5°C.
     */
    private static final Locale TEMPERATURE_LOCALE = Locale.ROOT;
    /**
     * The recent events list is capped at this many rows until "get more" is pressed. The same
     * count decides whether that button is shown.
     */
    private static final int INITIAL_NUM_LOG_ENTRIES = 5;
    /**
     * Log types requested from LogManager for the recent events list. onResume, setSystemState and
     * onLogEntriesUpdated all pass this same set.
     */
    private static final String[] LOG_TYPES = {
            "alarm",
            "activation",
            "temperature",
            "waterValve",
    };
    /**
     * Drives the exit-delay progress bar while arming. startExitDelayTimer keeps at most one
     * running by cancelling the old one first, and onDestroyView cancels it.
     */
    private CountDownTimer exitDelayTimer;
    /**
     * Binding made in onCreateView and released in onDestroyView; the bound view fields are only
     * usable in between.
     */
    private Unbinder unbinder;

    @BindView(R.id.txt_system_armed_state_title)
    TextView mTxtArmedStateTitle;
    @BindView(R.id.txt_system_armed_state_body)
    TextView mTxtArmedStateBody;
    @BindView(R.id.txt_system_disarmed_state_title)
    TextView mTxtDisarmedStateTitle;

    @BindView(R.id.no_active_alarms)
    View mEmptyListView;

    @BindView(R.id.lst_system_alarms)
    CustomRecyclerView mLstSystemAlarms;

    @BindView(R.id.img_system_armed_icon)
    ImageView mImgArmedIcon;

    @BindView(R.id.btn_arm_away)
    View mBtnArmAway;
    @BindView(R.id.btn_arm_home)
    View mBtnArmHome;
    @BindView(R.id.btn_disarm)
    View mBtnDisarm;

    @BindView(R.id.txt_activation_info)
    TextView mTxtActivationInfo;

    @BindView(R.id.system_disarming_progress)
    ProgressBar mSystemDisarmingProgress;

    @BindView(R.id.txt_deactivation_info)
    TextView mTxtDeactivationInfo;

    @BindView(R.id.lst_recent_events)
    CustomRecyclerView mLstRecentEvents;

    /**
     * setVisibleStateGroup keeps at most one of these four header groups visible at a time.
     */
    @BindViews({
            R.id.grp_system_state_armed,
            R.id.grp_system_state_disarmed,
            R.id.grp_system_state_no_ping,
            R.id.grp_system_state_error
    })
    List<ViewGroup> mStateGroups;

    @BindView(R.id.progress_bar_system_delay)
    ProgressBar mStateDelayProgressBar;
    @BindView(R.id.grp_exit_delay)
    ViewGroup mGrpExitDelay;

    @BindView(R.id.grp_states)
    ViewGroup mGrpStates;

    @BindView(R.id.txt_rssi_no_signal)
    TextView mTxtRssiNoSignal;

    @BindView(R.id.img_rssi)
    ImageView mImgRssi;

    @BindView(R.id.txt_state_error_title)
    TextView mTxtStateErrorTitle;
    @BindView(R.id.txt_state_error_body)
    TextView mTxtStateErrorBody;
    @BindView(R.id.error_active_alarms)
    LogListItemView mErrorActiveAlarmsView;
    @BindView(R.id.btn_reconnect)
    View mBtnReconnect;
    @BindView(R.id.btn_open_settings)
    View mBtnOpenSettings;
    @BindView(R.id.grp_reconnect)
    View mGrpReconnect;
    @BindView(R.id.btn_get_more_log_entries)
    Button mBtnGetMoreLogEntries;

    @BindView(R.id.txt_temperature)
    TextView mTxtTemperature;

    @Inject
    DateFormatter dateFormatter;
    @Inject
    LogEntriesAdapterFactory logEntriesAdapterFactory;
    @Inject
    SystemStateManager mSystemStateManager;
    @Inject
    SystemManager mSystemManager;
    @Inject
    SettingsPreferences mSettingsPreferences;
    @Inject
    LogManager mLogManager;
    @Inject
    Bus mBus;

    /**
     * Runs the once-a-minute refresh loop. It is created in onCreateView and set to null in
     * onDestroyView.
     */
    private Handler uiTimerHandler;
    /**
     * Backing list of mAdapterLogEntries. updateLogEntries clears and refills it in place instead
     * of replacing it.
     */
    private List<LogEntry> mLogEntries;
    private LogEntriesAdapter mAdapterLogEntries;
    /**
     * Backing list of mAdapterAlarmEntries: the active alarms from the last state, without TEST
     * entries and without heartbeats older than the latest clear.
     */
    private ArrayList<LogEntry> mAlarmEntries;
    private LogEntriesAdapter mAdapterAlarmEntries;
    /**
     * Last state passed to setSystemState. It is null before the first state arrives and again
     * after the current system changes; several draw methods return early while it is null.
     */
    private SystemStateModel mSystemState;
    /**
     * Background last given to drawStatusBackground, reapplied to the toolbar in
     * onCreateOptionsMenu. A value of 0 means none has been drawn yet.
     */
    private int backgroundDrawableId;
    /**
     * Set by onPageSelected. This fragment colors the activity's toolbar only while it is true.
     */
    private boolean mPageSelected;

    public static SystemStatusFragment newInstance() {
        return new SystemStatusFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Log answers that came before this screen's LogManager existed were not stored, so what
        // is newer than the stored log is asked for again.
        SystemModel system = mSystemManager.getCurrentSystem();
        // With no current system selected, no log request is posted.
        if (system != null) {
            mBus.post(new GetLogEntriesEvent(system.getClientId(), system.getSystemId(), mSystemManager.getSystemDb().getMaxId()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NestedScrollView v = (NestedScrollView) inflater.inflate(R.layout.fragment_system_status,
                container, false);

        // Binding has to come first, because the list setup calls that follow use the bound views.
        unbinder = ButterKnife.bind(this, v);

        // Both adapters must exist before onResume runs, because setSystemState and
        // updateLogEntries fill and notify them.
        setupAlarmsList();

        setupLogList();

        setHasOptionsMenu(true);

        // The first refresh runs sixty seconds after the view is created. After that, the runnable
        // schedules itself again.
        uiTimerHandler = new Handler();
        uiTimerHandler.postDelayed(uiTimerRunnable, 60 * 1000);

        // Replaces the disarming spinner's drawable with a tinted indeterminate circular one.
        IndeterminateCircularProgressDrawable progressDrawable = new IndeterminateCircularProgressDrawable(getContext());
        progressDrawable.setTint(Color.parseColor("#ffffff"));
        mSystemDisarmingProgress.setIndeterminateDrawable(progressDrawable);

        return v;
    }

    /**
     * Each minute it redraws the activation text and rebinds both lists, then posts itself again.
     * The loop ends only when onDestroyView removes the pending callback.
     */
    private Runnable uiTimerRunnable = new Runnable() {
        @Override
        public void run() {
            drawActivationInfo();
            mAdapterAlarmEntries.notifyDataSetChanged();
            mAdapterLogEntries.notifyDataSetChanged();

            uiTimerHandler.postDelayed(uiTimerRunnable, 60 * 1000);
        }
    };

    @Override
    public void onDestroyView() {

        // The timer is cancelled before the views are unbound. Otherwise its onFinish would call
        // drawStatus on view fields that have already been released.
        if (exitDelayTimer != null) {
            exitDelayTimer.cancel();
            exitDelayTimer = null;
        }

        // Removing the pending runnable ends the minute loop. The next onCreateView builds a new
        // handler.
        uiTimerHandler.removeCallbacks(uiTimerRunnable);
        uiTimerHandler = null;

        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields, so no draw method may run after this
        // point.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is drawn without a current system, because the draw path dereferences it, for
        // example in setTemperatureState and setRssiState.
        if (mSystemManager.getCurrentSystem() != null) {

            setSystemState(mSystemStateManager.getCurrentSystemState());
            // Coming back to the screen collapses the recent events list to five rows again.
            mAdapterLogEntries.setMaxVisibleItems(INITIAL_NUM_LOG_ENTRIES);
            updateLogEntries(mLogManager.getRecentLogEntries(LOG_TYPES));
        }

        // Events posted while paused are not received, so the state is read directly from the
        // managers above before registering.
        mBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the register call in onResume, so the handlers below run only while the
        // fragment is resumed.
        mBus.unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // When this is not the selected page, the toolbar background is left as it is.
        if (!mPageSelected) {
            super.onCreateOptionsMenu(menu, inflater);
            return;
        }

        // Set the correct background color for the toolbar
        if (backgroundDrawableId != 0) {
            ((BaseActivity) getActivity()).setToolbarBackground(backgroundDrawableId);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Both icon colors are set to red for the active alarms list, and the no-alarms view is handed
     * to the list as its empty view.
     */
    private void setupAlarmsList() {
        mAlarmEntries = new ArrayList<>();
        mAdapterAlarmEntries = logEntriesAdapterFactory.create(mAlarmEntries);
        mAdapterAlarmEntries.setActiveIconColor("red");
        mAdapterAlarmEntries.setDefaultIconColor("red");
        mLstSystemAlarms.setEmptyView(mEmptyListView);

        mLstSystemAlarms.setNestedScrollingEnabled(false);
        mLstSystemAlarms.setHasFixedSize(true);
        mLstSystemAlarms.setAdapter(mAdapterAlarmEntries);
        mLstSystemAlarms.setLayoutManager(new LinearLayoutManager(getContext()));
        mLstSystemAlarms.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false, false));
    }

    private void setupLogList() {
        mLogEntries = new ArrayList<>();
        mAdapterLogEntries = logEntriesAdapterFactory.create(mLogEntries);
        // A positive cap limits the rows shown. onGetMoreLogEntriesClicked sets it to 0, which
        // updateLogEntries treats as expanded.
        mAdapterLogEntries.setMaxVisibleItems(INITIAL_NUM_LOG_ENTRIES);
        mLstRecentEvents.setNestedScrollingEnabled(false);
        mLstRecentEvents.setHasFixedSize(true);
        mLstRecentEvents.setAdapter(mAdapterLogEntries);
        mLstRecentEvents.setLayoutManager(new LinearLayoutManager(getContext()));
        mLstRecentEvents.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false, true));
    }

    /**
     * Shows the group whose id matches and hides the others. An id that is not one of the four
     * hides all of them.
     */
    private void setVisibleStateGroup(int groupId) {

        int count = mStateGroups.size();

        for (int i = 0; i < count; i++) {
            View group = mStateGroups.get(i);
            group.setVisibility(group.getId() == groupId ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the new state, filters its alarms into the alarm list, and then redraws signal,
     * temperature, the log list when needed, the header and the connection background.
     */
    private void setSystemState(SystemStateModel state) {

        SystemStateModel previousSystemState = mSystemState;
        mSystemState = state;

        // A null state still overwrites mSystemState, so later calls to drawSystemStatus and
        // drawActivationInfo return early. The views keep their last drawn content.
        if (state == null) {
            return;
        }

        List<AlarmEntry> webAlarmEntries = state.getAlarmEntries();
        List<AlarmEntry> alarmEntries = new ArrayList<>();


        // Clearing and refilling the same list keeps the adapter's backing list unchanged.
        mAlarmEntries.clear();

        for (AlarmEntry webAlarmEntry : webAlarmEntries) {

            // TEST entries are always dropped, and heartbeats only when their log id is below the
            // latest clear id. For example, with a clear id of 120, heartbeat 118 is hidden,
            // heartbeat 125 is shown, and a non-heartbeat alarm 118 is shown.
            boolean isTest = webAlarmEntry.alarmName.equals("TEST");
            boolean isHeartBeat = webAlarmEntry.alarmName.equals("DET_HEARTBEAT");
            boolean isClearedAwayHeartbeat = webAlarmEntry.getLogId() < mSystemManager.getSystemDb().getLatestClearId();

            if (!isTest && !(isClearedAwayHeartbeat && isHeartBeat)) {
                alarmEntries.add(webAlarmEntry);
            }
        }

        mAlarmEntries.addAll(alarmEntries);
        mAdapterAlarmEntries.notifyDataSetChanged();

        setRssiState();
        setTemperatureState();

        // The log list is rebuilt only for the first state after startup or a system change, or
        // when the activation is confirmed. Because mSystemState is already updated,
        // updateLogEntries skips the new set of active alarms.
        if (previousSystemState == null || (mSystemState.getActivation() != null && mSystemState.getActivation().getActivationProgress() == ActivationProgress.CONFIRMED)) {
            updateLogEntries(mLogManager.getRecentLogEntries(LOG_TYPES));
        }

        // drawStatus runs first, so that for version 3 systems drawConnectionStatus can replace
        // its background with the disconnected one.
        drawStatus();
        drawConnectionStatus();
    }

    private void setTemperatureState() {

        // Requires a current system, since it is dereferenced here. Temperature is read only from
        // the first siren device; without one the empty value shows.
        DeviceModel sirenDevice = mSystemManager.getCurrentSystem().getFirstDevice("siren");

        // The siren lookup above runs first and needs a current system. The state check only
        // guards the temperature entries.
        if (mSystemState != null) {
            drawTemperatureView(sirenDevice, mSystemState.getTemperatureEntries());
        }
    }

    /**
     * Needs a non-null mSystemState and a current system. Versions 1 and 2 use the v2 scale, and
     * every other version value, including 0 or above 3, uses the v3 scale.
     */
    private void setRssiState() {

        RSSIEntry rssiEntry = mSystemState.getRssi();
        SystemModel system = mSystemManager.getCurrentSystem();
        int systemVersion = system.getVersion();

        if (systemVersion == 1 || systemVersion == 2) {
            drawV2RSSIState(rssiEntry);
        } else {
            drawV3RSSIState(rssiEntry);
        }
    }

    private void drawV3RSSIState(RSSIEntry rssiEntry) {

        // A missing entry, or one more than 26 hours old, is drawn as no signal.
        if (rssiEntry == null || isOlderThan(rssiEntry.getLogDate(), 26, TimeUnit.HOURS)) {
            drawNoSignalRssiState();
            return;
        }

        // Clears the no-signal text so that only the icon is shown.
        mTxtRssiNoSignal.setText(null);

        // Values 0 and 1 get the two lowest icons, 31 the highest, 99 its own icon, and any other
        // value the third icon. For example, 15 shows ic_rssi_3.
        switch (rssiEntry.getRssi()) {
            case 0:
                mImgRssi.setImageResource(R.drawable.ic_rssi_1);
                break;
            case 1:
                mImgRssi.setImageResource(R.drawable.ic_rssi_2);
                break;
            case 31:
                mImgRssi.setImageResource(R.drawable.ic_rssi_4);
                break;
            case 99:
                mImgRssi.setImageResource(R.drawable.ic_rssi_99);
                break;
            default:
                mImgRssi.setImageResource(R.drawable.ic_rssi_3);
                break;
        }

        mImgRssi.setOnClickListener(getRssiClickListener());
    }

    private void drawV2RSSIState(RSSIEntry entry) {

        // Here freshness uses the two-hour constant instead of the 26 hours of the v3 path.
        if (entry == null || isOlderThan(entry.getLogDate(), TEMPERATURE_SYSTEM_CURRENT_FRESH_HOURS_DURATION, TimeUnit.HOURS)) {
            drawNoSignalRssiState();
            return;
        }

        mTxtRssiNoSignal.setText(null);

        // Values 1 to 5 map to four icons, with 3 and 4 sharing one. Any other value, such as 0 or
        // 7, goes through default to the no-signal state.
        switch (entry.getRssi()) {
            case 1:
                mImgRssi.setImageResource(R.drawable.ic_rssi_1);
                break;
            case 2:
                mImgRssi.setImageResource(R.drawable.ic_rssi_2);
                break;
            case 3: // Flow through
            case 4:
                mImgRssi.setImageResource(R.drawable.ic_rssi_3);
                break;
            case 5:
                mImgRssi.setImageResource(R.drawable.ic_rssi_4);
                break;
            case 99:
                mImgRssi.setImageResource(R.drawable.ic_rssi_99);
                // Flow through
            default:
                drawNoSignalRssiState();
                return;
        }

        mImgRssi.setOnClickListener(getRssiClickListener());
    }

    /**
     * Removes the icon and shows the no-signal text. Tapping that text opens the same explanation
     * dialog as tapping the icon.
     */
    private void drawNoSignalRssiState() {

        mImgRssi.setImageDrawable(null);
        mTxtRssiNoSignal.setText(R.string.rssi_value_255);

        mTxtRssiNoSignal.setOnClickListener(getRssiClickListener());
    }

    private void drawConnectionStatus() {
        // Only version 3 and later report a connection entry. Called after the null-state check in
        // setSystemState, so mSystemState is set here.
        int systemVersion = mSystemManager.getCurrentSystem().getVersion();
        if (systemVersion >= 3) {
            // See if the system is connected.
            ConnectionEntry connectionEntry = mSystemState.getConnectionState();

            // A missing connection entry counts as disconnected. When connected, the background
            // chosen by drawStatus stays.
            boolean connected = connectionEntry != null && connectionEntry.isConnected();

            if (!connected) {
                drawStatusBackground(R.drawable.system_state_disconnected);
            }
        }
    }

    private void drawTemperatureView(DeviceModel siren, List<TemperatureEntry> temperatureEntries) {

        // Without a siren device, the placeholder label is shown and no tap action is set.
        if (siren == null) {
            mTxtTemperature.setText(R.string.sensor_temperature_overview_label);
            return;
        }

        TemperatureEntry logEntry = null;

        // Keeps the newest entry for the siren's radio code. Because the comparison uses <= 0, an
        // entry with the same date as the current pick replaces it, so the later one in the list
        // wins.
        for (int i = 0, n = temperatureEntries.size(); i < n; i++) {
            TemperatureEntry entry = temperatureEntries.get(i);

            if (entry.getRadioCode() == siren.getRadioCode()) {
                if (logEntry == null || logEntry.getLogDate().compareTo(entry.getLogDate()) <= 0) {
                    logEntry = entry;
                }
            }
        }

        SystemModel system = mSystemManager.getCurrentSystem();

        // When there is no current system, the method returns before setting the text or the
        // listener, so the previous content stays.
        if (system == null) {
            return;
        }

        // The offset defaults to 0 when the setting is missing or unparsable. For example, a
        // reading of 20.3 with a stored offset of "-1.5" shows "18.8°C".
        float tempOffset = 0.0f;
        String tempOffsetStr = mSettingsPreferences.getSettingsValue(system.getSystemKey(), Constants.PREF_TEMP_OFFSET);

        try {
            if (tempOffsetStr != null) {
                tempOffset = Float.parseFloat(tempOffsetStr);
            }
        } catch (NumberFormatException ignored) {
        }

        if (logEntry != null) {

            // A stale reading shows the placeholder label instead of an old value.
            if (isLogFresh(logEntry.getLogDate())) {
                mTxtTemperature.setText(String.format(TEMPERATURE_LOCALE, "%.1f°C", tempOffset + logEntry.getDegreesCelsius()));
            } else {
                mTxtTemperature.setText(R.string.sensor_temperature_overview_label);
            }

        } else {
            mTxtTemperature.setText(R.string.sensor_temperature_overview_label);
        }

        // Set even when the placeholder is shown. Tapping opens the temperature graph for the
        // siren's radio code.
        mTxtTemperature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Context context = getContext();
                final Intent intent = new Intent(context, TemperatureGraphActivity.class);
                intent.putExtra("radio_code", siren.getRadioCode());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Builds a new listener on each call. It shows a cancelable dialog with a fixed title and
     * message and a single OK button.
     */
    private View.OnClickListener getRssiClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(R.string.dialog_rssi_title)
                        .setMessage(R.string.dialog_rssi_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .setCancelable(true)
                        .create();

                dialog.show();
            }
        };
    }

    /**
     * A reading is fresh while its time plus two hours is after now. withZoneRetainFields keeps
     * the wall-clock fields of now but moves them into the fixed zone. On a device already in that
     * zone nothing shifts, so a 10:00 reading stays fresh until 12:00.
     */
    private boolean isLogFresh(Date logDate) {
        DateTime dateTime = new DateTime(logDate);
        DateTime now = DateTime.now();
        DateTimeZone dateTimeZone = DateTimeZone.forID("Europe/Stockholm");

        return dateTime.plusHours(TEMPERATURE_SYSTEM_CURRENT_FRESH_HOURS_DURATION).isAfter(now.withZoneRetainFields(dateTimeZone));
    }

    /**
     * Adds the period as whole seconds and reports old when the result is before now, with now
     * adjusted to the same fixed zone as in isLogFresh. For example, 26 hours is 93600 seconds.
     */
    private boolean isOlderThan(Date logDate, int time, TimeUnit unit) {
        DateTime now = DateTime.now();
        DateTimeZone tz = DateTimeZone.forID("Europe/Stockholm");

        DateTime dateTime = new DateTime(logDate);
        dateTime = dateTime.plusSeconds((int) unit.toSeconds(time));

        return dateTime.isBefore(now.withZoneRetainFields(tz));
    }

    private void drawStatus() {

        // The bus handlers for socket and network changes switch to the UI thread before calling
        // this, since these methods touch views.
        if (mSystemStateManager.getCurrentSocketStatus() == SystemSocketStatus.CONNECTED) {
            drawSystemStatus();
        } else {
            drawSocketStatus();
        }
    }

    /**
     * Hides the alarms list, temperature and signal, and shows the error row under the error
     * header. Each listed socket status sets its own texts and reconnect or settings button. Any
     * other non-connected status only switches the group and the background.
     */
    private void drawSocketStatus() {

        mEmptyListView.setVisibility(View.GONE);
        mLstSystemAlarms.setVisibility(View.GONE);
        mErrorActiveAlarmsView.setVisibility(View.VISIBLE);
        mTxtTemperature.setVisibility(View.GONE);
        mTxtRssiNoSignal.setVisibility(View.GONE);
        mImgRssi.setVisibility(View.GONE);

        SystemSocketStatus currentSocketStatus = mSystemStateManager.getCurrentSocketStatus();

        setVisibleStateGroup(R.id.grp_system_state_error);

        if (currentSocketStatus == SystemSocketStatus.DISCONNECTED) {

            // Is disconnected, offer reconnect
            mTxtStateErrorTitle.setText(getString(R.string.title_socket_disconnected));
            mTxtStateErrorBody.setText(getString(R.string.body_socket_disconnected));
            mErrorActiveAlarmsView.setTitleText(getString(R.string.title_socket_disconnected));

            mBtnReconnect.setVisibility(View.VISIBLE);
            mBtnOpenSettings.setVisibility(View.GONE);
            mGrpReconnect.setVisibility(View.VISIBLE);

        } else if (currentSocketStatus == SystemSocketStatus.RECONNECTING) {
            // Is reconnecting
            mTxtStateErrorTitle.setText(getString(R.string.title_socket_reconnecting));
            mTxtStateErrorBody.setText(getString(R.string.body_no_internet));
            mErrorActiveAlarmsView.setTitleText(getString(R.string.title_no_internet));

            mGrpReconnect.setVisibility(View.GONE);

        } else if (currentSocketStatus == SystemSocketStatus.CONNECTING) {
            // Is connecting
            mTxtStateErrorTitle.setText(getString(R.string.title_socket_connecting));
            mTxtStateErrorBody.setText(getString(R.string.body_no_internet));
            mErrorActiveAlarmsView.setTitleText(getString(R.string.title_no_internet));

            mGrpReconnect.setVisibility(View.GONE);

        } else if (currentSocketStatus == SystemSocketStatus.NO_INTERNET_CONNECTION) {

            // No internet, open system settings
            mTxtStateErrorTitle.setText(getString(R.string.title_no_internet));
            mTxtStateErrorBody.setText(getString(R.string.body_no_internet));
            mErrorActiveAlarmsView.setTitleText(getString(R.string.title_no_internet));

            mBtnReconnect.setVisibility(View.GONE);
            mBtnOpenSettings.setVisibility(View.VISIBLE);
            mGrpReconnect.setVisibility(View.VISIBLE);
        }

        drawStatusBackground(R.drawable.system_state_error);
    }

    /**
     * Uses the state manager's pending status, when there is one, instead of the reported status,
     * and then leaves progress null. drawArmed and drawDisarmed therefore take their pending
     * branch.
     */
    private void drawSystemStatus() {

        if (mSystemState == null) {
            return;
        }

        ActivationProgress progress = null;
        SystemStatus state;
        int background = 0;
        boolean hasPendingStatus = mSystemStateManager.getPendingStatus() != null;
        boolean hasActivation = mSystemState.getActivation() != null;

        // These were hidden by drawSocketStatus. They are shown again whenever system status is
        // drawn.
        mTxtTemperature.setVisibility(View.VISIBLE);
        mTxtRssiNoSignal.setVisibility(View.VISIBLE);
        mImgRssi.setVisibility(View.VISIBLE);

        // Without an activation entry, the numbered help text is shown left-aligned with 1.4 line
        // spacing. With one, the error body is centered with normal spacing for later use.
        if (!hasActivation) {
            mTxtStateErrorBody.setGravity(Gravity.NO_GRAVITY);
            mTxtStateErrorBody.setLineSpacing(0, 1.4f);
            drawNoSystemStatus();
            return;
        } else {
            mTxtStateErrorBody.setGravity(Gravity.CENTER_HORIZONTAL);
            mTxtStateErrorBody.setLineSpacing(0, 1f);
        }

        if (hasPendingStatus) {
            state = mSystemStateManager.getPendingStatus();
        } else {

            state = mSystemState.getSystemStatus();
            progress = mSystemState.getActivation().getActivationProgress();
        }

        // Statuses not listed here leave the background at 0, and the current background is kept.
        switch (state) {
            case ARMED_HOME:
            case ARMED_AWAY:
                background = drawArmed(state, progress, hasPendingStatus);
                break;

            case DISARMED:
                background = drawDisarmed(progress, hasPendingStatus);
                break;

            case NO_PING:
                background = drawNoPing();
                break;
        }

        // Change background if needed
        if (background != 0) {
            drawStatusBackground(background);
        }
    }

    /**
     * Shows the no-ping header with the alarms list, and returns the error background for the
     * caller to apply.
     */
    private int drawNoPing() {
        setVisibleStateGroup(R.id.grp_system_state_no_ping);
        mEmptyListView.setVisibility(View.GONE);
        mLstSystemAlarms.setVisibility(View.VISIBLE);
        mErrorActiveAlarmsView.setVisibility(View.GONE);
        return R.drawable.system_state_error;
    }

    /**
     * A pending status and WAITING_CONFIRMATION both show the spinner and hide the arm buttons.
     * CONFIRMED shows the buttons and the activation text. Any other progress leaves those views
     * as they were. The result is always the green background.
     */
    private int drawDisarmed(ActivationProgress progress, boolean hasPendingStatus) {

        setVisibleStateGroup(R.id.grp_system_state_disarmed);
        mGrpExitDelay.setVisibility(View.GONE);
        mTxtDeactivationInfo.setVisibility(View.VISIBLE);

        if (hasPendingStatus) {
            mSystemDisarmingProgress.setVisibility(View.VISIBLE);
            mTxtDisarmedStateTitle.setText(R.string.pending_disarm);
            mBtnArmHome.setVisibility(View.GONE);
            mBtnArmAway.setVisibility(View.GONE);

        } else if (progress == ActivationProgress.WAITING_CONFIRMATION) {

            mBtnArmHome.setVisibility(View.GONE);
            mBtnArmAway.setVisibility(View.GONE);

            mSystemDisarmingProgress.setVisibility(View.VISIBLE);
            mTxtDisarmedStateTitle.setText(R.string.pending_disarm);
            mTxtDeactivationInfo.setText(getString(R.string.waiting_for_status));

        } else if (progress == ActivationProgress.CONFIRMED) {
            mSystemDisarmingProgress.setVisibility(View.GONE);
            mTxtDisarmedStateTitle.setText(getString(R.string.disarmed));
            mBtnArmHome.setVisibility(View.VISIBLE);
            mBtnArmAway.setVisibility(View.VISIBLE);
            drawActivationInfo();
        }

        mLstSystemAlarms.setVisibility(View.VISIBLE);
        mErrorActiveAlarmsView.setVisibility(View.GONE);

        return R.drawable.gradient_green;
    }

    /**
     * ARMED_HOME picks orange and the home icon, and every other armed state picks red and the
     * away icon. The progress branches then set the title, the exit-delay group and the disarm
     * button.
     */
    private int drawArmed(SystemStatus state, ActivationProgress progress, boolean hasPendingStatus) {
        int background;

        setVisibleStateGroup(R.id.grp_system_state_armed);

        if (state == SystemStatus.ARMED_HOME) {

            background = R.drawable.gradient_orange;
            mTxtArmedStateBody.setText(R.string.system_state_home);
            mImgArmedIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_system_armed_home_white));
        } else {

            background = R.drawable.gradient_red;
            mTxtArmedStateBody.setText(R.string.system_state_away);
            mImgArmedIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_system_armed_away_white));
        }

        if (hasPendingStatus) {
            mTxtArmedStateTitle.setText(R.string.pending_arm);
            mGrpExitDelay.setVisibility(View.GONE);
            mTxtActivationInfo.setVisibility(View.VISIBLE);
            mBtnDisarm.setVisibility(View.GONE);
        } else if (progress == ActivationProgress.EXIT_DELAY) {
            mTxtArmedStateTitle.setText(R.string.pending_arm);
            mGrpExitDelay.setVisibility(View.VISIBLE);
            mTxtActivationInfo.setVisibility(View.GONE);
            mStateDelayProgressBar.setProgress(0);
            mBtnDisarm.setVisibility(View.GONE);

            // Every redraw during exit delay restarts the timer. It is computed from the
            // activation time, so the bar continues from the elapsed point instead of starting at
            // zero.
            startExitDelayTimer();
        } else if (progress == ActivationProgress.WAITING_CONFIRMATION) {

            mGrpExitDelay.setVisibility(View.GONE);
            mTxtActivationInfo.setVisibility(View.VISIBLE);
            mTxtActivationInfo.setText(R.string.waiting_for_status);
            mBtnDisarm.setVisibility(View.GONE);
        } else if (progress == ActivationProgress.CONFIRMED) {
            mGrpExitDelay.setVisibility(View.GONE);
            mTxtArmedStateTitle.setText(R.string.title_armed);
            mBtnDisarm.setVisibility(View.VISIBLE);
            mTxtActivationInfo.setVisibility(View.VISIBLE);
            drawActivationInfo();
        }

        mLstSystemAlarms.setVisibility(View.VISIBLE);
        mErrorActiveAlarmsView.setVisibility(View.GONE);

        return background;
    }

    /**
     * Used when the state has no activation. It shows the error header with the numbered help text
     * and hides the reconnect group.
     */
    private void drawNoSystemStatus() {

        mEmptyListView.setVisibility(View.GONE);
        mLstSystemAlarms.setVisibility(View.GONE);
        mErrorActiveAlarmsView.setVisibility(View.VISIBLE);

        setVisibleStateGroup(R.id.grp_system_state_error);

        mTxtStateErrorTitle.setText(getString(R.string.title_no_status_available));
        mTxtStateErrorBody.setText(getNumberedNoStatusText());
        mErrorActiveAlarmsView.setTitleText(getString(R.string.title_no_status_available));
        mGrpReconnect.setVisibility(View.GONE);

        drawStatusBackground(R.drawable.system_state_error);
    }

    /**
     * Joins five text parts in order. Parts two to four each get a 24 px leading margin and a
     * NumberSpan numbered 1, 2 or 3.
     */
    private SpannableStringBuilder getNumberedNoStatusText() {

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String line1 = getString(R.string.body_no_status_available_p1);
        String line2 = getString(R.string.body_no_status_available_p2);
        String line3 = getString(R.string.body_no_status_available_p3);
        String line4 = getString(R.string.body_no_status_available_p4);
        String line5 = getString(R.string.body_no_status_available_p5);


        LeadingMarginSpan.Standard span1 = new LeadingMarginSpan.Standard(24);
        LeadingMarginSpan.Standard span2 = new LeadingMarginSpan.Standard(24);
        LeadingMarginSpan.Standard span3 = new LeadingMarginSpan.Standard(24);

        NumberSpan numberSpan1 = new NumberSpan(1, 48, false, false, false);
        NumberSpan numberSpan2 = new NumberSpan(2, 48, false, false, false);
        NumberSpan numberSpan3 = new NumberSpan(3, 48, false, false, false);

        // The offsets are running sums of part lengths. For example, with part one at 40
        // characters and part two at 30, part two starts at 40 and part three at 70.
        int startL2 = line1.length();
        int startL3 = line2.length() + startL2;
        int startL4 = line3.length() + startL3;

        stringBuilder.append(line1);
        stringBuilder.append(line2);
        // Each span is set right after its part is appended, so its range exists.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span.
        stringBuilder.setSpan(span1, startL2, startL2 + line2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(numberSpan1, startL2, startL2 + line2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(line3);
        stringBuilder.setSpan(span2, startL3, startL3 + line3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(numberSpan2, startL3, startL3 + line3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(line4);
        stringBuilder.setSpan(span3, startL4, startL4 + line4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(numberSpan3, startL4, startL4 + line4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append(line5);

        return stringBuilder;
    }

    /**
     * Records the id, then cross-fades from the current background to the new one over 300 ms. On
     * the first call there is no background, so it is set directly.
     */
    private void drawStatusBackground(int drawable) {

        backgroundDrawableId = drawable;

        Drawable existingDrawable = null;

        if (mGrpStates.getBackground() != null) {
            existingDrawable = mGrpStates.getBackground().getCurrent();
        }

        // After an earlier cross-fade the background is a TransitionDrawable, so its end layer
        // (index 1), which is what is visible, becomes the new start layer.
        if (existingDrawable instanceof TransitionDrawable) {
            existingDrawable = ((TransitionDrawable) existingDrawable).getDrawable(1);
        }

        // mutate gives this view its own drawable state, so the cross-fade does not change other
        // users of the same resource.
        Drawable newDrawable = ContextCompat.getDrawable(getContext(), drawable).mutate();

        if (existingDrawable != null) {

            Drawable[] layers = new Drawable[2];
            layers[0] = existingDrawable.mutate();
            layers[1] = newDrawable;

            TransitionDrawable transition = new TransitionDrawable(layers);
            transition.setCrossFadeEnabled(true);

            mGrpStates.setBackground(transition);
            transition.startTransition(300);
        } else {
            mGrpStates.setBackground(newDrawable);
        }

        // The activity's toolbar follows the header color only while this page is selected.
        // Otherwise onCreateOptionsMenu applies the stored id later.
        if (mPageSelected) {
            ((BaseActivity) getActivity()).setToolbarBackground(drawable);
        }
    }

    /**
     * Writes text only for a confirmed activation. The text is "name, date": "date" alone when the
     * user is not found, and empty when both the name and the date are missing.
     */
    private void drawActivationInfo() {

        if (mSystemState == null) {
            return;
        }

        ActivationEntry entry = mSystemState.getActivation();

        if (entry == null) {
            return;
        }

        if (entry.getActivationProgress() != ActivationProgress.CONFIRMED) {
            return;
        }

        String userName = "";
        String date = "";
        TextView txtToUpdate;

        // An activeGroupId of -1 sends the text to the disarmed header. Any other value sends it
        // to the armed header.
        if (entry.activeGroupId == -1) {
            txtToUpdate = mTxtDeactivationInfo;
        } else {
            txtToUpdate = mTxtActivationInfo;
        }

        if (entry.getLogDate() != null) {
            date = dateFormatter.formatLogDate(entry.getLogDate());
        }

        if (entry.getUserId() != null) {
            UserModel userModel = mSystemManager.getUserById(entry.getUserId());
            if (userModel != null) {
                userName = userModel.name + ", ";
            }
        }

        txtToUpdate.setText(userName + date);
    }

    /**
     * Rebuilds the recent events list from the given entries, filters and sorts it, and decides
     * whether to show the "get more" button.
     */
    private void updateLogEntries(List<LogEntry> entries) {

        Log.d("LogEntries", "updateLogEntries");

        int count = entries.size();

        mLogEntries.clear();

        List<AlarmEntry> activeAlarms = null;

        if (mSystemState != null) {
            activeAlarms = mSystemState.getAlarmEntries();
        }

        // The temperature range is applied only when min, max and offset are all stored and min
        // and max parse. The offset must be present, but it is not parsed or added here.
        float minTemp = 0;
        float maxTemp = 0;
        boolean showTemperatureAlarmRange = false;

        try {
            // Dereferences the current system, so callers must have one selected.
            String minTempValue = mSettingsPreferences.getSettingsValue(mSystemManager.getCurrentSystem().getSystemKey(), Constants.PREF_TEMP_MIN);
            String maxTempValue = mSettingsPreferences.getSettingsValue(mSystemManager.getCurrentSystem().getSystemKey(), Constants.PREF_TEMP_MAX);
            String tempOffsetValue = mSettingsPreferences.getSettingsValue(mSystemManager.getCurrentSystem().getSystemKey(), Constants.PREF_TEMP_OFFSET);

            if (minTempValue != null && maxTempValue != null && tempOffsetValue != null) {
                minTemp = Float.parseFloat(minTempValue);
                maxTemp = Float.parseFloat(maxTempValue);
                showTemperatureAlarmRange = true;
            }

        } catch (NumberFormatException ignored) {
        }

        // The cutoff is three hours before now in the device's calendar.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -TEMPERATURE_ALARMS_FRESH_HOURS_DURATION);
        Date cutoff = calendar.getTime();

        for (int i = 0; i < count; i++) {
            LogEntry entry = entries.get(i);

            // Activation and waterValve entries always stay. Temperature entries appear only as
            // alarm rows, and all other entries stay unless they are active alarms.
            if (entry instanceof ActivationEntry) {
                mLogEntries.add(entry);
            } else if (entry.getLogType().equals("waterValve")) {
                mLogEntries.add(entry);
            } else if (entry instanceof TemperatureEntry && showTemperatureAlarmRange) {

                TemperatureEntry temperatureEntry = (TemperatureEntry) entry;
                float temperature = temperatureEntry.getDegreesCelsius();
                Date logDate = entry.getLogDate();

                // The raw reading is compared without the offset. For example, with min 5 and max
                // 25, a 27.0 reading from two hours ago becomes a HIGH row, the same reading from
                // four hours ago is dropped, and 20.0 is dropped.
                if (temperature < minTemp || temperature > maxTemp) {

                    if (logDate.after(cutoff)) {
                        TemperatureAlarmEntry temperatureAlarmEntry = new TemperatureAlarmEntry(temperatureEntry);

                        TemperatureAlarmEntry.TemperatureAlarmType alarmType;

                        if (temperature > maxTemp) {
                            alarmType = TemperatureAlarmEntry.TemperatureAlarmType.HIGH;
                        } else {
                            alarmType = TemperatureAlarmEntry.TemperatureAlarmType.LOW;
                        }

                        temperatureAlarmEntry.setAlarmType(alarmType);
                        mLogEntries.add(temperatureAlarmEntry);
                    }

                }

            } else if (!(entry instanceof TemperatureEntry)) {

                // Skip active alarms, and everything when no alarm state is known
                if (activeAlarms == null || activeAlarms.contains(entry)) {
                    continue;
                }

                mLogEntries.add(entry);
            }
        }

        // Ordered by LogDateSorter before the adapter's row cap is applied on display.
        Collections.sort(mLogEntries, new LogDateSorter());

        // The button shows only while the list is capped (the cap is not 0) and there are more
        // than five entries.
        if (mAdapterLogEntries.geMaxVisibleItems() != 0 && mLogEntries.size() > INITIAL_NUM_LOG_ENTRIES) {
            mBtnGetMoreLogEntries.setVisibility(View.VISIBLE);
        } else {
            mBtnGetMoreLogEntries.setVisibility(View.GONE);
        }

        mAdapterLogEntries.notifyDataSetChanged();
    }

    /**
     * Needs a current state with an activation entry and a current system. It computes the time
     * left from the activation time plus the exit delay.
     */
    private void startExitDelayTimer() {

        if (exitDelayTimer != null) {
            exitDelayTimer.cancel();
            exitDelayTimer = null;
        }

        SystemStateModel state = mSystemStateManager.getCurrentSystemState();
        Date activationTimestamp = state.getActivation().getLogDate();

        final int delayMillis = mSystemManager.getCurrentSystem().getExitDelay() * 1000;

        DateTime now = DateTime.now();
        DateTime timestampDate = new DateTime(activationTimestamp);
        long finalTime = timestampDate.plusMillis(delayMillis).getMillis();
        // For example, with a 30 s exit delay and activation 10 s ago, 20000 ms are left. When the
        // delay has already passed, no timer starts and the bar stays at 0.
        long delayLeft = finalTime - now.getMillis();

        if (delayLeft > 0) {

            exitDelayTimer = new CountDownTimer(delayLeft, 15) {
                @Override
                public void onTick(long millisUntilFinished) {

                    float millisLeft = millisUntilFinished;
                    float totalMillis = delayMillis;

                    // Progress is measured against the full delay, not the time left at start.
                    // With 20000 of 30000 ms left, (30000 - 20000) / 30000 gives 33.
                    float diff = totalMillis - millisLeft;
                    float percentRun = diff / totalMillis;
                    int progress = (int) (percentRun * 100);

                    // The bar may be null once the binding is released, so the tick only updates
                    // it while it exists.
                    if (mStateDelayProgressBar != null) {
                        mStateDelayProgressBar.setProgress(progress);
                    }
                }

                @Override
                public void onFinish() {
                    // When the delay ends, the header is redrawn from the current state.
                    drawStatus();
                }
            }.start();
        }
    }

    private void issueNewAlarmStatus(SystemStatus status, SendingStrategy method) {

        final SystemModel currentSystem = mSystemManager.getCurrentSystem();

        // Without a current system nothing is sent.
        if (currentSystem == null) {
            return;
        }

        // Records the command in the crash log before it is posted to the bus.
        CrashlyticsHelper.INSTANCE.log("Issuing new alarm status: " + status + " with strategy: " + method);

        mBus.post(
                new SendOnOffEvent(
                        currentSystem.getClientId(),
                        currentSystem.getSystemId(),
                        status,
                        method
                )
        );
    }

    private void issueNewAlarmStatus(SystemStatus status) {

        final SystemModel currentSystem = mSystemManager.getCurrentSystem();

        if (currentSystem == null) {
            return;
        }

        SendingStrategy method;

        // Version 3 sends over the socket, and every other version value, including higher ones,
        // sends by SMS.
        if (currentSystem.getVersion() == 3) {
            method = SendingStrategy.SOCKET;
        } else {
            method = SendingStrategy.SMS;
        }

        issueNewAlarmStatus(status, method);
    }


    @Subscribe
    public void onSendActivationSuccess(SendActivationEvent.Success event) {
        // Redraws from the stored state only. It does not fetch a new state.
        drawSystemStatus();
    }

    @Subscribe
    public void onLogEntriesUpdated(LogEntriesUpdated event) {
        updateLogEntries(mLogManager.getRecentLogEntries(LOG_TYPES));
    }

    @Subscribe
    public void onSystemStateUpdated(SystemStateUpdatedEvent event) {
        // Every state update goes through setSystemState, which also decides whether the log list
        // is rebuilt.
        setSystemState(event.getState());
    }

    @Subscribe
    public void onSocketStatusChanged(SocketStatusChangedEvent event) {
        // Moves the redraw to the UI thread, since this event may be posted from another thread.
        getActivity().runOnUiThread(this::drawStatus);
    }

    @Subscribe
    public void onNetworkChange(NetworkChangeEvent event) {
        getActivity().runOnUiThread(this::drawStatus);
    }

    @Subscribe
    public void onCurrentSystemChangedEvent(CurrentSystemChangedEvent event) {
        // Dropping the old state means the next setSystemState counts as the first one and
        // rebuilds the log list. The null checks cover an event that arrives before onCreateView
        // has built the lists.
        mSystemState = null;
        if (mLogEntries != null) {
            mLogEntries.clear();
            mAdapterLogEntries.setMaxVisibleItems(INITIAL_NUM_LOG_ENTRIES);
        }

        if (mAlarmEntries != null) {
            mAlarmEntries.clear();
            mAdapterAlarmEntries.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSystemModelChanged(SystemModelChangedEvent event) {
        // Redraws what is derived from the system model: the activation text with its user-name
        // lookup, both lists and the temperature view.
        drawActivationInfo();

        if (mAdapterAlarmEntries != null) {
            mAdapterAlarmEntries.notifyDataSetChanged();
        }

        if (mAdapterLogEntries != null) {
            mAdapterLogEntries.notifyDataSetChanged();
        }

        setTemperatureState();
    }

    @Subscribe
    public void onSendActivationError(SendActivationEvent.Error event) {

        new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                .setCancelable(false)
                .setTitle(R.string.activation_sms_failed_title)
                .setMessage(R.string.activation_sms_failed)
                .setNeutralButton(R.string.close, null)
                .show();
    }

    @Subscribe
    public void onSendOnOffError(SendOnOffEvent.Error event) {

        final Context context = getContext();

        // No dialog is built once the fragment has no context.
        if (context == null) {
            return;
        }

        // Only these two connection errors offer a fallback. Continuing resends the same status by
        // SMS, and cancelling or any other error does nothing.
        if (event == SendOnOffEvent.Error.SYSTEM_NOT_CONNECTED || event == SendOnOffEvent.Error.SOCKET_NOT_AVAILABLE) {

            new AlertDialog.Builder(context, R.style.AlertDialog)
                    .setCancelable(false)
                    .setTitle(R.string.sms_fallback_title)
                    .setMessage(R.string.sms_fallback)
                    .setPositiveButton(R.string.sms_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            issueNewAlarmStatus(event.getStatus(), SendingStrategy.SMS);
                        }
                    })
                    .setNegativeButton(getString(R.string.sms_cancel), null)
                    .show();
        }
    }

    @Subscribe
    public void onSendOnOffFailure(SendOnOffEvent.Failure event) {
        Log.d(TAG, event.toString());
    }

    @Subscribe
    public void onSendOnOffSuccess(SendOnOffEvent.Success event) {
        Log.d(TAG, event.toString());
    }

    @OnClick(R.id.btn_get_more_log_entries)
    public void onGetMoreLogEntriesClicked() {
        // A cap of 0 shows every entry. The list stays expanded until onResume or a system change
        // sets the cap back to five.
        mAdapterLogEntries.setMaxVisibleItems(0);
        mBtnGetMoreLogEntries.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_arm_home)
    public void onArmHomeClicked() {
        issueNewAlarmStatus(SystemStatus.ARMED_HOME);
    }

    @OnClick(R.id.btn_arm_away)
    public void onArmAwayClicked() {
        issueNewAlarmStatus(SystemStatus.ARMED_AWAY);
    }

    @OnClick(R.id.btn_disarm)
    public void onDisarmClicked() {
        issueNewAlarmStatus(SystemStatus.DISARMED);
    }

    @OnClick(R.id.btn_reconnect)
    public void onReconnectClicked() {
        mBus.post(new SocketTryReconnectEvent());
    }

    @OnClick(R.id.btn_open_settings)
    public void onOpenNetworkSettingsClicked() {
        // Opens the device's main settings screen, not a specific network page.
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    @Override
    public void onPageSelected(int pageIndex, boolean isSelected) {
        // Stored for later use by drawStatusBackground and onCreateOptionsMenu. Only selection,
        // not deselection, is logged as a screen view.
        mPageSelected = isSelected;

        // Log current screen if this fragment is the selected page
        if (isSelected){
            EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.MY_SYSTEM);
        }
    }
}
