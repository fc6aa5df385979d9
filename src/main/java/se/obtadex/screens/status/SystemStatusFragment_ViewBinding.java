/*
 * Binds the status fragment's views and click handlers to its layout, and later releases them. The
 * constructor looks up each required view in the given source view and assigns it to a field on
 * the target fragment. For six buttons it also installs a debouncing click listener that calls a
 * handler method on the fragment. Those six views are also kept in this object's own fields, so
 * unbind can detach their listeners after the fragment's fields have been cleared. The constructor
 * runs once, and unbind may then run only once.
 */
package se.obtadex.screens.status;

import air.se.detectlarm.AlertAlarm.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import se.obtadex.widgets.CustomRecyclerView;
import se.obtadex.widgets.LogListItemView;

public class SystemStatusFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SystemStatusFragment target;

  /**
   * These six views are kept apart from the fragment's fields so unbind can still reach each one
   * to remove its click listener.
   */
  private View getMoreLogEntriesView;

  private View armAwayView;

  private View armHomeView;

  private View disarmView;

  private View reconnectView;

  private View openSettingsView;

  public SystemStatusFragment_ViewBinding(final SystemStatusFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is missing from the source or the view has
    // a different type, and the quoted description names the field in that error.
    target.mGrpStates = Utils.findRequiredViewAsType(source, R.id.grp_states, "field 'mGrpStates'", ViewGroup.class);
    target.mGrpExitDelay = Utils.findRequiredViewAsType(source, R.id.grp_exit_delay, "field 'mGrpExitDelay'", ViewGroup.class);
    View view;
    // One lookup feeds both the field and the click listener, and the description names both, so a
    // missing view reports every binding that depended on it.
    view = Utils.findRequiredView(source, R.id.btn_get_more_log_entries, "field 'mBtnGetMoreLogEntries' and method 'onGetMoreLogEntriesClicked'");
    target.mBtnGetMoreLogEntries = Utils.castView(view, R.id.btn_get_more_log_entries, "field 'mBtnGetMoreLogEntries'", Button.class);
    getMoreLogEntriesView = view;
    // The debouncing listener ignores further clicks until the main thread has processed the first
    // one, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetMoreLogEntriesClicked();
      }
    });
    target.mTxtArmedStateTitle = Utils.findRequiredViewAsType(source, R.id.txt_system_armed_state_title, "field 'mTxtArmedStateTitle'", TextView.class);
    target.mTxtArmedStateBody = Utils.findRequiredViewAsType(source, R.id.txt_system_armed_state_body, "field 'mTxtArmedStateBody'", TextView.class);
    target.mTxtDisarmedStateTitle = Utils.findRequiredViewAsType(source, R.id.txt_system_disarmed_state_title, "field 'mTxtDisarmedStateTitle'", TextView.class);
    target.mSystemDisarmingProgress = Utils.findRequiredViewAsType(source, R.id.system_disarming_progress, "field 'mSystemDisarmingProgress'", ProgressBar.class);
    target.mTxtActivationInfo = Utils.findRequiredViewAsType(source, R.id.txt_activation_info, "field 'mTxtActivationInfo'", TextView.class);
    target.mTxtDeactivationInfo = Utils.findRequiredViewAsType(source, R.id.txt_deactivation_info, "field 'mTxtDeactivationInfo'", TextView.class);
    target.mImgArmedIcon = Utils.findRequiredViewAsType(source, R.id.img_system_armed_icon, "field 'mImgArmedIcon'", ImageView.class);
    target.mTxtRssiNoSignal = Utils.findRequiredViewAsType(source, R.id.txt_rssi_no_signal, "field 'mTxtRssiNoSignal'", TextView.class);
    target.mImgRssi = Utils.findRequiredViewAsType(source, R.id.img_rssi, "field 'mImgRssi'", ImageView.class);
    target.mTxtStateErrorTitle = Utils.findRequiredViewAsType(source, R.id.txt_state_error_title, "field 'mTxtStateErrorTitle'", TextView.class);
    target.mTxtStateErrorBody = Utils.findRequiredViewAsType(source, R.id.txt_state_error_body, "field 'mTxtStateErrorBody'", TextView.class);
    target.mStateDelayProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_system_delay, "field 'mStateDelayProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_arm_away, "field 'mBtnArmAway' and method 'onArmAwayClicked'");
    // Unlike the log entries button, the arm, disarm, reconnect and settings buttons are assigned
    // as plain View without a type cast.
    target.mBtnArmAway = view;
    armAwayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArmAwayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_arm_home, "field 'mBtnArmHome' and method 'onArmHomeClicked'");
    target.mBtnArmHome = view;
    armHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onArmHomeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_disarm, "field 'mBtnDisarm' and method 'onDisarmClicked'");
    target.mBtnDisarm = view;
    disarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisarmClicked();
      }
    });
    // Bound without a type check, as are the reconnect group and the buttons below it.
    target.mEmptyListView = Utils.findRequiredView(source, R.id.no_active_alarms, "field 'mEmptyListView'");
    target.mErrorActiveAlarmsView = Utils.findRequiredViewAsType(source, R.id.error_active_alarms, "field 'mErrorActiveAlarmsView'", LogListItemView.class);
    target.mLstSystemAlarms = Utils.findRequiredViewAsType(source, R.id.lst_system_alarms, "field 'mLstSystemAlarms'", CustomRecyclerView.class);
    target.mLstRecentEvents = Utils.findRequiredViewAsType(source, R.id.lst_recent_events, "field 'mLstRecentEvents'", CustomRecyclerView.class);
    target.mGrpReconnect = Utils.findRequiredView(source, R.id.grp_reconnect, "field 'mGrpReconnect'");
    view = Utils.findRequiredView(source, R.id.btn_reconnect, "field 'mBtnReconnect' and method 'onReconnectClicked'");
    target.mBtnReconnect = view;
    reconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReconnectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_settings, "field 'mBtnOpenSettings' and method 'onOpenNetworkSettingsClicked'");
    target.mBtnOpenSettings = view;
    openSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenNetworkSettingsClicked();
      }
    });
    target.mTxtTemperature = Utils.findRequiredViewAsType(source, R.id.txt_temperature, "field 'mTxtTemperature'", TextView.class);
    // The four state groups are gathered into one list in the order armed, disarmed, no ping,
    // error. Each lookup is required and throws rather than returning null, so the null filtering
    // never drops an entry and the list always holds all four.
    target.mStateGroups = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.grp_system_state_armed, "field 'mStateGroups'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.grp_system_state_disarmed, "field 'mStateGroups'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.grp_system_state_no_ping, "field 'mStateGroups'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.grp_system_state_error, "field 'mStateGroups'", ViewGroup.class));
  }

  @Override
  public void unbind() {
    // Copying target into a local and clearing the field first makes a repeated unbind fail with
    // IllegalStateException instead of touching stale views.
    SystemStatusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field means the fragment keeps no references to the views once unbind
    // has run.
    target.mGrpStates = null;
    target.mGrpExitDelay = null;
    target.mBtnGetMoreLogEntries = null;
    target.mTxtArmedStateTitle = null;
    target.mTxtArmedStateBody = null;
    target.mTxtDisarmedStateTitle = null;
    target.mSystemDisarmingProgress = null;
    target.mTxtActivationInfo = null;
    target.mTxtDeactivationInfo = null;
    target.mImgArmedIcon = null;
    target.mTxtRssiNoSignal = null;
    target.mImgRssi = null;
    target.mTxtStateErrorTitle = null;
    target.mTxtStateErrorBody = null;
    target.mStateDelayProgressBar = null;
    target.mBtnArmAway = null;
    target.mBtnArmHome = null;
    target.mBtnDisarm = null;
    target.mEmptyListView = null;
    target.mErrorActiveAlarmsView = null;
    target.mLstSystemAlarms = null;
    target.mLstRecentEvents = null;
    target.mGrpReconnect = null;
    target.mBtnReconnect = null;
    target.mBtnOpenSettings = null;
    target.mTxtTemperature = null;
    target.mStateGroups = null;

    // Listeners are removed through this object's saved references because the fragment's copies
    // were just set to null. Clearing them also drops each anonymous listener's hold on the
    // fragment.
    getMoreLogEntriesView.setOnClickListener(null);
    getMoreLogEntriesView = null;
    armAwayView.setOnClickListener(null);
    armAwayView = null;
    armHomeView.setOnClickListener(null);
    armHomeView = null;
    disarmView.setOnClickListener(null);
    disarmView = null;
    reconnectView.setOnClickListener(null);
    reconnectView = null;
    openSettingsView.setOnClickListener(null);
    openSettingsView = null;
  }
}
