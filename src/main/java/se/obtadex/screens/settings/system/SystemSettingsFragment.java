/*
 * Builds the settings screen for one alarm system, chosen by the clientId argument, from the
 * pref_system XML. onCreate looks the system up, then sets up the identification,
 * push-notification, temperature and function preferences. It hides or disables entries according
 * to the user's master flag, whether the system has a siren device, and the system version. Name
 * edits go through a custom dialog whose submit posts rename events on the Otto bus, and the
 * matching success events dismiss that dialog and write the new name back. The bus registration
 * made in onCreate is undone in onDestroy under the same clientId check, and onResume refreshes
 * the temperature summary.
 */
package se.obtadex.screens.settings.system;

import air.se.detectlarm.AlertAlarm.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import se.obtadex.core.OnPreferenceSubmitListener;
import se.obtadex.core.api.events.RenameSystemErrorEvent;
import se.obtadex.core.api.events.RenameSystemEvent;
import se.obtadex.core.api.events.RenameSystemSuccessEvent;
import se.obtadex.core.api.events.RenameSystemUserErrorEvent;
import se.obtadex.core.api.events.RenameSystemUserEvent;
import se.obtadex.core.api.events.RenameSystemUserSuccessEvent;
import se.obtadex.core.managers.NotificationsPreferences;
import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.models.SystemModel;
import se.obtadex.core.models.UserModel;
import se.obtadex.firebase.Event;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.screens.battery.BatteryOrderActivity;
import se.obtadex.screens.function.FunctionTestActivity;
import se.obtadex.screens.settings.Constants;
import se.obtadex.screens.settings.components.EditTextPreferenceDialogFragment;
import se.obtadex.screens.settings.temperature.TemperatureSettingsActivity;
import se.obtadex.screens.test_alarm.TestAlarmActivity;
import se.obtadex.widgets.DividerItemDecoration;
import se.obtadex.wizard.WizardActivity;
import se.obtadex.wizard.WizardType;

/**
 * Implements OnPreferenceSubmitListener so that the name dialogs it opens report the entered text
 * back to onSubmit.
 */
@AndroidEntryPoint
public class SystemSettingsFragment extends Hilt_SystemSettingsFragment implements OnPreferenceSubmitListener {

    /**
     * Argument key used to specify the system's clientId
     */
    private static final String ARG_CLIENT_ID = "clientId";


    /**
     * Keys of the two name editors; onSubmit and the rename success handlers compare against them
     * to tell which name was edited.
     */
    private static final String PREF_KEY_USER_NAME = "pref_key_user_name";
    private static final String PREF_KEY_SYSTEM_NAME = "pref_key_system_name";

    /**
     * Keys of the temperature entries; non-master users have both hidden, and masters get the
     * change entry enabled only when a siren exists.
     */
    private static final String PREF_KEY_TEMPERATURE = "pref_key_temperature";
    private static final String PREF_KEY_CHANGE_TEMPERATURE = "pref_key_change_temperature";

    /**
     * Keys of the three notification switches; each maps to a listener type string (activation,
     * alarm, temperature) stored per system key.
     */
    private static final CharSequence PREF_KEY_NOTIFICATIONS_ACTIVATIONS = "pref_key_notifications_activations";
    private static final CharSequence PREF_KEY_NOTIFICATIONS_ALARMS = "pref_key_notifications_alarms";
    private static final CharSequence PREF_KEY_NOTIFICATIONS_TEMPERATURES = "pref_key_notifications_temperatures";

    private static final String TAG = SystemSettingsFragment.class.getSimpleName();
    /**
     * Request code passed when the invite-user wizard is launched.
     */
    private static final int INVITE_USERS_RESULT = 0;
    @Inject
    Bus mBus;

    /**
     * Set from the arguments in onCreate; null means no system was set up and the bus was not
     * registered, which onDestroy and onResume test for.
     */
    private String mClientId;
    /**
     * Copied from the system model in onCreate; sent with rename events and the invite wizard.
     */
    private String mSystemId;
    /**
     * Key under which notification listeners and temperature settings are stored for this system;
     * it must be set before the setup calls read it.
     */
    private String mSystemKey;
    @Inject
    SystemManager systemManager;
    @Inject
    NotificationsPreferences notificationsPreferences;
    @Inject
    SettingsPreferences settingsPreferences;

    /**
     * Passes clientId through the fragment arguments, which the framework keeps across recreation,
     * instead of through a constructor parameter.
     */
    public static SystemSettingsFragment newInstance(String clientId) {
        SystemSettingsFragment fragment = new SystemSettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CLIENT_ID, clientId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds nothing; the screen's XML is loaded in onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Loads the preferences first so that every findPreference call in the setup methods below
        // finds its entry.
        addPreferencesFromResource(R.xml.pref_system);
        if (getArguments() != null) {
            mClientId = getArguments().getString(ARG_CLIENT_ID);
        }
        // Registers on the bus only when a system is known, so that rename result events reach
        // this fragment.
        if (mClientId != null) {
            mBus.register(this);
            SystemModel system = systemManager.getSystem(mClientId);
            final UserModel user = system.getUser();
            // The id and key are stored before the setup calls, because the notification and
            // temperature setup read mSystemKey.
            mSystemId = system.getSystemId();
            mSystemKey = system.getSystemKey();
            // A system counts as having a siren when getFirstDevice finds a siren device; this
            // flag gates the temperature switch and the temperature settings entry.
            boolean hasSiren = system.getFirstDevice("siren") != null;
            setupIdentificationPreferences(system, user);
            setupPushNotificationPreferences(hasSiren);
            setupTemperaturePreferences(user, hasSiren);
            setupFunctionPreferences(system, user);

        } else if (getActivity() != null) {
            // Without a clientId there is no system to show, so the screen is left with a back
            // press.
            getActivity().onBackPressed();
        }
    }

    /**
     * Wires the action entries: invite (master only), test alarm and function test (system version
     * 3 and up), battery order, clearing local logs, and removing the system.
     */
    private void setupFunctionPreferences(SystemModel system, UserModel user) {
        // Invite users
        Preference inviteUserPref = findPreference("pref_invite_user");
        // Only a master user may invite; for other users the entry is hidden rather than disabled.
        if (user.isMaster) {
            inviteUserPref.setOnPreferenceClickListener(preference -> {
                Intent newIntent = new Intent(getActivity(), WizardActivity.class);
                newIntent.putExtra("wizardType", WizardType.INVITE_USER);
                newIntent.putExtra(ARG_CLIENT_ID, mClientId);
                newIntent.putExtra("systemId", mSystemId);
                // Started for a result, with INVITE_USERS_RESULT as the request code.
                startActivityForResult(newIntent, INVITE_USERS_RESULT);
                return true;
            });
        } else {
            inviteUserPref.setVisible(false);
        }

        // Test alarm preferences
        Preference testAlarm = findPreference("pref_test_alarm");
        // For example, a version 2 system hides the test alarm entry, while a version 3 system
        // shows it with a launch listener.
        if (system.getVersion() < 3) {
            testAlarm.setVisible(false);
        } else {
            testAlarm.setOnPreferenceClickListener(preference -> {
                Intent testAlarmIntent = new Intent(getContext(), TestAlarmActivity.class);
                // The test alarm screen gets the system id, client id and display name as extras.
                testAlarmIntent.putExtra("system_id", system.getSystemId());
                testAlarmIntent.putExtra("client_id", system.getClientId());
                testAlarmIntent.putExtra("system_name", system.getName());
                startActivity(testAlarmIntent);
                return true;
            });
        }

        // Function test preferences
        Preference functionTest = findPreference("pref_functional_test");
        if (system.getVersion() < 3) {
            functionTest.setVisible(false);
        } else {
            functionTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Unlike the test alarm launch, no system name extra is passed here.
                    Intent functionTestIntent = new Intent(getContext(), FunctionTestActivity.class);
                    functionTestIntent.putExtra("system_id", system.getSystemId());
                    functionTestIntent.putExtra("client_id", system.getClientId());
                    startActivity(functionTestIntent);
                    return true;
                }
            });
        }

        // Order battery
        findPreference("pref_order_battery").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Shown for every user and version; opens the battery order screen for this
                // system.
                Intent batteryOrderIntent = new Intent(getContext(), BatteryOrderActivity.class);
                batteryOrderIntent.putExtra("system_id", system.getSystemId());
                batteryOrderIntent.putExtra("client_id", system.getClientId());
                startActivity(batteryOrderIntent);
                return true;
            }
        });

        // Delete log entries
        findPreference("pref_delete_log_entries").setOnPreferenceClickListener(preference -> {
            // Local log entries are cleared only through the positive button; cancel does nothing.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setCancelable(true)
                    .setTitle(R.string.pref_delete_log_entries_header)
                    .setMessage(R.string.pref_delete_log_entries_body)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.yes,
                            (dialogInterface, which) -> systemManager.clearLocalLogs(mClientId))
                    .create();
            dialog.show();
            // Button colours are set after show(), because AlertDialog creates its buttons only
            // when shown and getButton returns null before that.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            // Returns false, unlike the other click listeners, which leaves the click to the
            // default preference handling after the dialog opens.
            return false;
        });

        // Remove system
        findPreference("pref_remove_system").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The confirmation message embeds the system's display name.
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setCancelable(true)
                        .setTitle(getString(R.string.pref_title_delete_system))
                        .setMessage(getString(R.string.pref_delete_system_confirm_body, system.getName()))
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the system through the manager, then finishes the host
                                // activity so that no screen stays open for the removed system.
                                systemManager.removeSystem(mClientId);
                                getActivity().finish();
                            }
                        })
                        .create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return true;
            }
        });
    }

    /**
     * Masters get the change-temperature entry, enabled and linked to TemperatureSettingsActivity
     * only when the system has a siren; other users have both temperature entries hidden.
     */
    private void setupTemperaturePreferences(UserModel user, boolean hasSiren) {
        if (user.isMaster) {
            Preference pref = getPreferenceScreen().findPreference(PREF_KEY_CHANGE_TEMPERATURE);
            updateTempSettingsText(pref, hasSiren);
            // With shouldDisableView set to true, a disabled entry is drawn greyed out instead of
            // only ignoring clicks.
            pref.setShouldDisableView(true);
            pref.setEnabled(hasSiren);
            if (hasSiren && mClientId != null) {
                Intent temperaturePrefsIntent = new Intent(getActivity(), TemperatureSettingsActivity.class);
                temperaturePrefsIntent.putExtra(ARG_CLIENT_ID, mClientId);
                // The intent is attached to the preference rather than started from the listener.
                pref.setIntent(temperaturePrefsIntent);
                pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Returning false lets the preference's own click handling run, which
                        // starts the attached TemperatureSettingsActivity intent.
                        return false;
                    }
                });
            }
        } else {
            Preference tempPref = getPreferenceScreen().findPreference(PREF_KEY_TEMPERATURE);
            Preference changeTempPref = getPreferenceScreen().findPreference(PREF_KEY_CHANGE_TEMPERATURE);
            tempPref.setVisible(false);
            changeTempPref.setVisible(false);
        }
    }

    /**
     * Each switch starts checked when a listener of its type is stored for mSystemKey, and
     * toggling it calls add or remove for that type.
     */
    private void setupPushNotificationPreferences(boolean hasSiren) {
        final SwitchPreferenceCompat activationsPref = getPreferenceScreen().findPreference(PREF_KEY_NOTIFICATIONS_ACTIVATIONS);

        boolean hasActivationNotifications = notificationsPreferences.hasNotificationListener(mSystemKey, "activation");
        // Both the default and the current state come from the stored listener state for this
        // system.
        activationsPref.setDefaultValue(hasActivationNotifications);
        activationsPref.setChecked(hasActivationNotifications);
        // newValue is the requested switch state, as a Boolean.
        activationsPref.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean value;
            if ((boolean) newValue) {
                value = notificationsPreferences.addNotificationListener(mSystemKey, "activation");
            } else {
                value = notificationsPreferences.removeNotificationListener(mSystemKey, "activation");
            }
            // Log enabling or disabling arm notifications.
            EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SETTING, Event.Action.SET, Event.Label.ARM_DISARM_NOTIFICATION, value ? 0L : 1L);
            // Returning the add or remove result accepts the toggle only when that call returned
            // true; false keeps the switch as it was. The logged event value is 0 for true and 1
            // for false.
            return value;
        });

        final SwitchPreferenceCompat alarmsPref = getPreferenceScreen().findPreference(PREF_KEY_NOTIFICATIONS_ALARMS);
        boolean hasAlarmNotifications = notificationsPreferences.hasNotificationListener(mSystemKey, "alarm");
        alarmsPref.setDefaultValue(hasAlarmNotifications);
        alarmsPref.setChecked(hasAlarmNotifications);
        alarmsPref.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean value;
            if ((boolean) newValue) {
                value = notificationsPreferences.addNotificationListener(mSystemKey, "alarm");
            } else {
                value = notificationsPreferences.removeNotificationListener(mSystemKey, "alarm");
            }
            // Log enabling or disabling alarm notifications.
            EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SETTING, Event.Action.SET, Event.Label.ALARM_NOTIFICATION, value ? 0L : 1L);
            // Same accept-or-reject rule as the activation switch, for the alarm listener type.
            return value;
        });

        final SwitchPreferenceCompat temperaturesPref = getPreferenceScreen().findPreference(PREF_KEY_NOTIFICATIONS_TEMPERATURES);
        // Without a siren, the temperature switch is disabled, shows the disabled summary and gets
        // no change listener, so its checked state is not read from storage.
        temperaturesPref.setShouldDisableView(true);
        temperaturesPref.setEnabled(hasSiren);
        if (hasSiren) {
            // Clears the summary so that the disabled-state text does not show once a siren is
            // present.
            temperaturesPref.setSummary(null);
            boolean hasTemperatureNotifications = notificationsPreferences.hasNotificationListener(mSystemKey, "temperature");
            temperaturesPref.setDefaultValue(hasTemperatureNotifications);
            temperaturesPref.setChecked(hasTemperatureNotifications);
            temperaturesPref.setOnPreferenceChangeListener((preference, newValue) -> {
                boolean value;
                if ((boolean) newValue) {
                    value = notificationsPreferences.addNotificationListener(mSystemKey, "temperature");
                } else {
                    value = notificationsPreferences.removeNotificationListener(mSystemKey, "temperature");
                }
                // Log enabling or disabling temperature notifications.
                EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SETTING, Event.Action.SET, Event.Label.TEMPERATURE_NOTIFICATION, value ? 0L : 1L);
                return value;
            });
        } else {
            temperaturesPref.setSummary(getString(R.string.temperature_preference_disabled_summary_toggle));
        }
    }

    /**
     * Fills the two name editors with the current names; the system name editor is for masters
     * only, and the user name editor is for everyone.
     */
    private void setupIdentificationPreferences(SystemModel system, UserModel user) {
        final EditTextPreference systemNamePref = getPreferenceScreen().findPreference(PREF_KEY_SYSTEM_NAME);
        if (user.isMaster) {
            systemNamePref.setDefaultValue(system.getName());
            systemNamePref.setText(system.getName());
            systemNamePref.setPositiveButtonText(getString(R.string.btn_label_rename));
            // The summary shows the system id alongside the rename hint.
            systemNamePref.setSummary(getString(R.string.pref_description_change_system_name, system.getSystemId()));
        } else {
            systemNamePref.setVisible(false);
        }

        final EditTextPreference userNamePref = getPreferenceScreen().findPreference(PREF_KEY_USER_NAME);
        userNamePref.setDefaultValue(system.getUser().name);
        userNamePref.setPositiveButtonText(getString(R.string.btn_label_rename));
        userNamePref.setText(system.getUser().name);
        // The summary shows the user's system user id.
        userNamePref.setSummary(getString(R.string.pref_description_change_user_name, system.getSystemUserId()));
    }

    /**
     * Shows the disabled summary when there is no siren; otherwise formats the stored min, max and
     * offset values into the summary.
     */
    private void updateTempSettingsText(Preference preference, boolean hasSiren) {
        if (!hasSiren) {
            preference.setSummary(getString(R.string.temperature_preference_disabled_summary_settings));
            return;
        }

        // mSystemKey is the key of the system looked up by mClientId, under which its temperature settings are stored.
        String temperatureLowStr = settingsPreferences.getSettingsValue(mSystemKey, Constants.PREF_TEMP_MIN);
        String temperatureHighStr = settingsPreferences.getSettingsValue(mSystemKey, Constants.PREF_TEMP_MAX);
        String temperatureOffsetStr = settingsPreferences.getSettingsValue(mSystemKey, Constants.PREF_TEMP_OFFSET);

        // If any of the three values is missing, the summary is left as it was.
        if (temperatureLowStr != null
                && temperatureHighStr != null
                && temperatureOffsetStr != null) {
            // parseFloat throws NumberFormatException on a non-numeric stored value. For example,
            // stored "5", "25" and "0.5" reach the string resource as 5.0f, 25.0f and 0.5f.
            float temperatureLow = Float.parseFloat(temperatureLowStr);
            float temperatureHigh = Float.parseFloat(temperatureHighStr);
            float temperatureOffset = Float.parseFloat(temperatureOffsetStr);
            preference.setSummary(getString(R.string.pref_description_change_temperature, temperatureLow, temperatureHigh, temperatureOffset));
        }
    }

    @Override
    public void onDestroy() {
        // The bus is only registered when a clientId was given
        if (mClientId != null) {
            // Otto throws when asked to unregister an object that was never registered, so this
            // call must stay under the same check as the register call in onCreate.
            mBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Adds a vertical divider between rows and turns off the overscroll effect on the list.
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Other preference types keep the default dialog; name editors get the custom dialog,
        // which reports submits back here.
        if (!(preference instanceof EditTextPreference)) {
            super.onDisplayPreferenceDialog(preference);
            return;
        }
        DialogFragment dialogFragment = EditTextPreferenceDialogFragment.newInstance(preference.getKey());
        dialogFragment.setTargetFragment(this, 0);
        if (dialogFragment instanceof EditTextPreferenceDialogFragment) {
            ((EditTextPreferenceDialogFragment) dialogFragment).setOnPreferenceSubmitListener(SystemSettingsFragment.this);
        }
        // The tag is the same string the rename success handlers search for to find and dismiss
        // this dialog.
        dialogFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
    }

    @Override
    public void onSubmit(String preferenceKey, String value) {
        if (preferenceKey.equals(PREF_KEY_USER_NAME)) {
            // The user id is read from a freshly fetched system model.
            final UserModel user = systemManager.getSystem(mClientId).getUser();
            mBus.post(new RenameSystemUserEvent(mClientId, mSystemId, user.id, value));
        } else if (preferenceKey.equals(PREF_KEY_SYSTEM_NAME)) {
            mBus.post(new RenameSystemEvent(mClientId, mSystemId, value));
        }
    }

    @Subscribe
    public void onRenameSystemUserSuccess(RenameSystemUserSuccessEvent event) {
        final DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        if (dialog != null && dialog.getArguments().getString("key").equals(PREF_KEY_USER_NAME)) {
            dialog.dismiss();
            final EditTextPreference userNamePref = getPreferenceScreen().findPreference(PREF_KEY_USER_NAME);
            userNamePref.setDefaultValue(event.getName());
            userNamePref.setText(event.getName());
            // Log set user name event.
            EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SYSTEM, Event.Action.SET, Event.Label.USER_NAME);
        }
    }

    @Subscribe
    public void onRenameSystemUserError(RenameSystemUserErrorEvent event) {
        // Errors are only logged; the dialog stays open with the entered text.
        Log.e(TAG, event.getMessage());
    }

    @Subscribe
    public void onRenameSystemSuccess(RenameSystemSuccessEvent event) {
        final DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        if (dialog != null && dialog.getArguments().getString("key").equals(PREF_KEY_SYSTEM_NAME)) {
            dialog.dismiss();
            final EditTextPreference systemNamePref = getPreferenceScreen().findPreference(PREF_KEY_SYSTEM_NAME);
            systemNamePref.setDefaultValue(event.getName());
            systemNamePref.setText(event.getName());
            // Log set system name event.
            EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SYSTEM, Event.Action.SET, Event.Label.SYSTEM_NAME);
        }
    }

    @Subscribe
    public void onRenameSystemError(RenameSystemErrorEvent event) {
        // Only logged, like the user rename error.
        Log.e(TAG, event.getMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mClientId != null) {
            // Update temp settings text in case it has changed
            updateTempSettingsText(getPreferenceScreen().findPreference(PREF_KEY_CHANGE_TEMPERATURE), systemManager.getSystem(mClientId).getFirstDevice("siren") != null);
        }

        // Log that this screen has been shown.
        EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), getActivity(), Screen.SYSTEM_SETTINGS);
    }
}
