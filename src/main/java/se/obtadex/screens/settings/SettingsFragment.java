/*
 * Builds the settings screen from an XML preference resource and keeps it in step with the systems
 * known to SystemManager. Once a current system exists, onCreate wires up one row per system, an
 * add-system row, PIN change, fingerprint unlock, lock timeout, app reset, hardware ordering and
 * version rows. Otto bus events keep the system rows and version row current between onCreateView,
 * which registers, and onDestroyView, which unregisters. Enabling fingerprint unlock runs a chain:
 * LockActivity verifies the PIN, onActivityResult hands it to handleVerification, and a
 * fingerprint dialog authenticates. The PIN is then encrypted with the returned cipher and stored
 * with its IV in default shared preferences.
 */
package se.obtadex.screens.settings;

import air.se.detectlarm.AlertAlarm.Application;
import air.se.detectlarm.AlertAlarm.R;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.inject.Inject;

import se.obtadex.core.OnPageSelected;
import se.obtadex.core.activities.LockActivity;
import se.obtadex.core.events.LockTimeoutChangeEvent;
import se.obtadex.core.events.ResetApplicationEvent;
import se.obtadex.core.events.SystemCreatedEvent;
import se.obtadex.core.events.SystemModelChangedEvent;
import se.obtadex.core.events.SystemRemovedEvent;
import se.obtadex.core.managers.SecurityManager;
import se.obtadex.core.managers.SecurityManager.FingerprintHelper;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.models.SystemModel;
import se.obtadex.core.models.SystemPartialModel;
import se.obtadex.firebase.Event;
import se.obtadex.firebase.EventHelper;
import se.obtadex.firebase.Screen;
import se.obtadex.screens.settings.system.SystemSettingsActivity;
import se.obtadex.widgets.DividerItemDecoration;
import se.obtadex.wizard.WizardActivity;
import se.obtadex.wizard.WizardType;

public class SettingsFragment extends Hilt_SettingsFragment implements OnPageSelected {
    public static final int CHANGE_APP_PIN_RESULT = 0;
    private static final String TAG = "SettingsFragment";
    @Inject
    Bus mBus;
    @Inject
    SystemManager mSystemManager;
    @Inject
    SecurityManager securityManager;
    @Inject
    FingerprintHelper fingerprintHelper;
    @Inject
    FirebaseCrashlytics crashlytics;
    @Inject
    FirebaseRemoteConfig remoteConfig;
    private String mCurrentClientId;
    private String mCurrentSystemId;
    private String mCurrentSystemUserAuthKey;
    private PreferenceCategory mPrefCatSystems;
    private boolean mPageSelected;
    /**
     * Maps a system's client id to its row in the systems category. drawSystemsList checks it so a
     * row is never added twice. onSystemRemoved and onSystemModelChanged use it to find the row to
     * drop or retitle. An empty map after a removal means no system rows remain.
     */
    HashMap<String, Preference> mSystemPrefMap = new HashMap<>();
    private PopupMenu mAppPassCodePopupMenu;
    private boolean mAppPassCodePopupMenuVisible;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * Appends a row for each system in SystemManager that has no row yet, so calling it again adds
     * only new systems. The row's intent carries the map key as the client-id extra, while the
     * duplicate check and mSystemPrefMap use system.getClientId().
     */
    private void drawSystemsList() {
        FragmentActivity context = getActivity();
        Preference preference;
        for (Map.Entry<String, SystemPartialModel> clientEntry : mSystemManager.getSystems().entrySet()) {
            SystemPartialModel system = clientEntry.getValue();
            if (!mSystemPrefMap.containsKey(system.getClientId())) {
                Intent intent = new Intent(context, SystemSettingsActivity.class);
                intent.putExtra(Constants.ARG_CLIENT_ID, clientEntry.getKey());
                preference = new Preference(context);
                preference.setLayoutResource(R.layout.custom_preference_with_icon);
                preference.setTitle(system.getName());
                preference.setIcon(R.drawable.ic_system_blue);
                preference.setIntent(intent);
                mPrefCatSystems.addPreference(preference);
                mSystemPrefMap.put(system.getClientId(), preference);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hierarchy is loaded here rather than in onCreatePreferences, so every findPreference
        // below depends on keys defined in R.xml.preferences.
        addPreferencesFromResource(R.xml.preferences);
        mPrefCatSystems = getPreferenceScreen().findPreference("pref_key_systems");
        SystemModel system = mSystemManager.getCurrentSystem();
        SharedPreferences prefs;

        // All listeners and dynamic rows are set up only when a current system exists. Without
        // one, the screen shows the XML rows as declared, with no systems list and no click
        // handling from this class.
        if (system != null) {
            mCurrentSystemId = system.getSystemId();
            mCurrentClientId = system.getClientId();
            mCurrentSystemUserAuthKey = system.getUser().authKey;

            // Populate list of systems
            drawSystemsList();

            // Setup "Add system"
            Preference prefAddSystem = new Preference(getActivity());
            // This row is built here but appended to the category only at the end of onCreate, so
            // it sits below every system row.
            prefAddSystem.setLayoutResource(R.layout.custom_preference_with_icon);
            prefAddSystem.setTitle(getString(R.string.pref_title_add_system));
            // Opens the wizard in add-another-system mode and finishes the hosting activity.
            // Returning false reports the click as not handled to the preference framework.
            prefAddSystem.setOnPreferenceClickListener(pref -> {
                Intent intent = new Intent(getActivity(), WizardActivity.class);
                intent.putExtra("wizardType", WizardType.ADDITIONAL_SYSTEM);
                startActivity(intent);
                getActivity().finish();
                return false;
            });

            // Listener for PIN reset
            Preference prefKeyChangeAppPin = getPreferenceScreen().findPreference("pref_key_change_app_pin");
            // Unlike add-system, the hosting activity stays open here, so the user returns to this
            // screen after the wizard.
            prefKeyChangeAppPin.setOnPreferenceClickListener(pref -> {
                Intent intent = new Intent(getActivity(), WizardActivity.class);
                intent.putExtra("wizardType", WizardType.CHANGE_APP_PIN);
                startActivity(intent);
                return true;
            });

            /* Fingerprint feature */
            final SwitchPreferenceCompat prefKeyFingerprint = getPreferenceScreen().findPreference("pref_key_fingerprint");
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            String prefFingerprint = defaultSharedPreferences.getString("prefFingerprint", null);
            // The switch state is derived from whether an encrypted PIN string is stored, not from
            // a boolean preference of its own.
            prefKeyFingerprint.setChecked(prefFingerprint != null);

            /* Deactivate for Android versions < 6 - Starting with version 6 we have support for fingerprint */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintHelper.supportsFingerPrint(getContext())) {
                /* If the device does not have fingerprints registered then disable the feature and display a note */
                if (!fingerprintHelper.hasFingerPrints(getContext())) {
                    prefKeyFingerprint.setEnabled(false);
                    prefKeyFingerprint.setSummary(R.string.fingerprint_preference_disabled_summary);
                } else {
                    prefKeyFingerprint.setEnabled(true);
                }

                // Turning the switch on stores nothing yet: it starts LockActivity to verify the
                // PIN, and the result comes back through onActivityResult. Turning it off deletes
                // both the encrypted PIN and its IV, so a stale IV is never kept. Returning true
                // lets the switch flip at once in both cases; the fingerprint dialog's cancel
                // button is what unchecks it again.
                prefKeyFingerprint.setOnPreferenceChangeListener((preference, newValue) -> {
                    boolean isChecked = (boolean) newValue;
                    if (isChecked) {
                        SettingsFragment.this.startActivityForResult(new Intent(getActivity(), LockActivity.class).putExtra("requestCode", LockActivity.VERIFY_REQUEST_CODE), LockActivity.VERIFY_REQUEST_CODE);
                    } else {
                        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                        editor.remove("prefFingerprint");
                        editor.remove("prefFingerprintIv");
                        editor.apply();
                    }
                    return true;
                });
            } else {
                // Below API 23, or when the helper reports no fingerprint support, the switch is
                // hidden entirely.
                prefKeyFingerprint.setVisible(false);
            }

            // Set listener for app timeout change
            Preference prefKeyLockTimeout = getPreferenceScreen().findPreference("pref_key_change_app_pin_delay");

            //Get the preferences we are searching for appPassCodeTimeout
            prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

            //Fetch value for appPassCodeTimeout
            String appTimeout = Long.toString(prefs.getLong(Application.PREF_LOCK_TIMEOUT, Application.DEFAULT_LOCK_TIMEOUT));

            //Fetch the defined values for appPassCodeTimeout to set the correct checked button for this value
            String[] prefValues = getResources().getStringArray(R.array.app_pin_delay_values);

            // Matches the stored timeout, converted to its decimal string, against each entry
            // value, e.g. a stored 60000 selects an entry whose value is exactly "60000". If no
            // entry matches, the list keeps whatever value it already had. The cast requires the
            // XML row to be a ListPreference.
            for (int idx = 0; idx < prefValues.length; idx++) {
                if (prefValues[idx].equals(appTimeout)) {
                    ((ListPreference) prefKeyLockTimeout).setValueIndex(idx);
                }
            }

            // The entry string is parsed with Long.valueOf, so every value in app_pin_delay_values
            // must be a plain integer or a NumberFormatException is thrown. The posted event is
            // also received by onLockTimeoutChanged in this fragment.
            prefKeyLockTimeout.setOnPreferenceChangeListener((preference, newValue) -> {
                Long globalLockTimeout = Long.valueOf((String) newValue);
                this.mBus.post(new LockTimeoutChangeEvent(globalLockTimeout));
                return true;
            });

            // Reset application listener
            Preference prefResetApplication = getPreferenceScreen().findPreference("pref_key_reset_app");
            // Only the positive button posts ResetApplicationEvent and finishes the hosting
            // activity; cancel, back or an outside touch just dismisses the dialog.
            prefResetApplication.setOnPreferenceClickListener(pref -> {
                AlertDialog confirmDialog = new AlertDialog.Builder(getContext())
                        .setCancelable(true)
                        .setTitle(R.string.confirm_dialog_title)
                        .setMessage(R.string.confirm_reset_app)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(R.string.reset_app, (dialog, which) -> {
                            // Reset app
                            mBus.post(new ResetApplicationEvent());
                            // Close
                            getActivity().finish();
                        })
                        .create();

                // The button colors are applied after show() because AlertDialog.getButton returns
                // the buttons only once the dialog's views exist.
                confirmDialog.show();

                // Set button colors programmatically
                confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                return true;
            });

            // Order hardware event
            Preference prefOrderHardware = findPreference("pref_key_order_hardware");
            // Unlike the other rows, this one is looked up with a null check, so it may be left
            // out of the XML.
            if (prefOrderHardware != null) {
                prefOrderHardware.setOnPreferenceClickListener(preference -> {
                    String url = remoteConfig.getString("order_hardware_page");
                    // The page URL is read from remote config at click time, so a changed value
                    // applies without reopening the screen; with no URL nothing is opened and the
                    // click is still consumed.
                    if (url.length() > 0) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    }
                    return true;
                });
            }

            // Insert app version info.
            Preference prefVersionInfo = findPreference("pref_key_version_info");
            String appVersion = String.format("AlertAlarm Version %1$s", "2.50.0");
            prefVersionInfo.setTitle(appVersion);

            // Insert softwareRevision info.
            Preference prefSoftwareVersion = findPreference("pref_key_firmware_info");
            String softwareRevision = system != null ? system.getSoftwareRevision() : getString(R.string.unknown_software_revision);
            prefSoftwareVersion.setTitle(String.format("System version: %s", softwareRevision));

            // Add "Add system"
            mPrefCatSystems.addPreference(prefAddSystem);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences are added in onCreate()
    }

    @Override
    public void onResume() {
        super.onResume();
        //Check if a fingerprint have been added since last screen update.
        SwitchPreferenceCompat prefKeyFingerprint = getPreferenceScreen().findPreference("pref_key_fingerprint");
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String prefFingerprint = defaultSharedPreferences.getString("prefFingerprint", null);
        // This runs without the current-system check in onCreate, so the fingerprint row must
        // exist in the XML even when no system is set.
        prefKeyFingerprint.setChecked(prefFingerprint != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here, paired with unregister in onDestroyView, means bus events reach this
        // fragment only while it has a view. The subscribers below touch the preference list and
        // the activity, so they need that view.
        mBus.register(this);
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Adds a divider decoration and turns off overscroll glow on the list the preference
        // library creates.
        RecyclerView recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, false, true));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        mBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressWarnings("unused")
    @com.squareup.otto.Subscribe
    public void onSystemAdded(SystemCreatedEvent e) {
        // Logs the number of systems SystemManager holds at the time the event arrives as the
        // event value.
        Long systemsAmount = (long) mSystemManager.getSystems().size();
        EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SETTING, Event.Action.ADD, Event.Label.SYSTEM, systemsAmount);
    }

    @SuppressWarnings("unused")
    @com.squareup.otto.Subscribe
    public void onSystemRemoved(SystemRemovedEvent e) {
        if (mSystemPrefMap.containsKey(e.getClientId())) {
            Preference preference = mSystemPrefMap.get(e.getClientId());
            // The map entry is dropped only if the category actually removed the row, keeping the
            // map and the visible list in agreement.
            if (mPrefCatSystems.removePreference(preference)) {
                mSystemPrefMap.remove(e.getClientId());
            }

            // When the last system row is gone, the app restarts into the wizard on a cleared
            // task, so no screen for a removed system stays on the back stack. For example, with
            // two rows the first removal leaves size 1 and nothing more happens, while the second
            // leaves 0 and triggers the restart.
            if (mSystemPrefMap.size() == 0) {
                EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SYSTEM, Event.Action.REMOVE);
                startActivity(new Intent(getActivity().getApplicationContext(), WizardActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
            }
        }
    }

    @SuppressWarnings("unused")
    @com.squareup.otto.Subscribe
    public void onSystemModelChanged(SystemModelChangedEvent e) {
        // Events for systems without a row are ignored. A NAME change retitles that system's row.
        // A SYSTEM change refreshes the version row, which reads SystemManager's current system
        // rather than the system in the event.
        if (mSystemPrefMap.containsKey(e.getClientId())) {
            if (e.getUpdatedProperties().contains(SystemModel.Property.NAME)) {
                Preference preference = mSystemPrefMap.get(e.getClientId());
                if (preference != null)
                    preference.setTitle(e.getSystem().getName());
            }
            if (e.getUpdatedProperties().contains(SystemModel.Property.SYSTEM)) {
                // Update softwareRevision info.
                SystemModel system = mSystemManager.getCurrentSystem();
                String softwareRevision = system != null ? system.getSoftwareRevision() : getString(R.string.unknown_software_revision);
                Preference prefShwVersion = findPreference("pref_key_firmware_info");
                prefShwVersion.setTitle(String.format("System version: %s", softwareRevision));
            }
        }

    }

    @SuppressWarnings("unused")
    @com.squareup.otto.Subscribe
    public void onLockTimeoutChanged(LockTimeoutChangeEvent e) {
        // The logged value is the event's time divided by 1000.
        EventHelper.INSTANCE.logEvent(getAnalytics(), Event.Category.SETTING, Event.Action.SET, Event.Label.TIMEOUT_PASSCODE, e.getTime() / 1000);
    }

    @Override
    public void onPageSelected(int pos, boolean selected) {
        // A screen view is logged only when the page becomes selected, not when it is deselected.
        mPageSelected = selected;
        if (mPageSelected) {
            EventHelper.INSTANCE.logCurrentScreen(getAnalytics(), this.getActivity(), Screen.SETTINGS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the PIN verification request is handled; any other request code is logged and
        // ignored.
        switch (requestCode) {
            case LockActivity.VERIFY_REQUEST_CODE:
                handleVerification(resultCode, data);
                break;
            default:
                Log.w(TAG, "Unknown activity result code: " + requestCode);
                break;
        }
    }

    private void handleVerification(int resultCode, Intent data) {
        // The verified PIN arrives in the keyPin extra. Without RESULT_OK nothing is stored, and
        // no fingerprint dialog appears.
        if (resultCode == Activity.RESULT_OK) {
            String cachedPin = data.getStringExtra("keyPin");
            // Activate finger print support for Android >= M and devices supporting fingerprints.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintHelper.supportsFingerPrint(getContext())) {
                startListeningForFingerprintAuth(cachedPin);
            }
        }
    }

    private void startListeningForFingerprintAuth(final String pin) {
        // A missing PIN ends the flow without showing the dialog.
        if (pin == null)
            return;

        // Prepare ui to get feedback from the user.
        View dialogContents = getActivity().getLayoutInflater().inflate(R.layout.dialog_fingerprint, null);
        // The dialog cannot be cancelled by back or an outside touch. It closes only through the
        // cancel button, which also stops fingerprint listening and unchecks the switch, or
        // through the delayed dismiss after success.
        AlertDialog dialog = fingerprintHelper.initDefaultDialogBuilder(getContext(), dialogContents)
                .setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    fingerprintHelper.cancelFingerPrintAuth();
                    SwitchPreferenceCompat prefKeyFingerprint = getPreferenceScreen()
                            .findPreference("pref_key_fingerprint");
                    if (prefKeyFingerprint != null)
                        prefKeyFingerprint.setChecked(false);
                })
                .setCancelable(false)
                .create();
        // The Handler binds to the current thread's looper; this path starts from onActivityResult
        // on the main thread, so the delayed dismiss runs there too.
        final Handler closeDialogHandler = new Handler();
        FingerprintManager.AuthenticationCallback auth = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // The cipher comes back in the result's CryptoObject; ENCRYPT_MODE is the mode
                // passed to startFingerPrintAuth below.
                Cipher cipher = result.getCryptoObject().getCipher();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        encryptAndStorePin(cipher, pin);
                    } catch (BadPaddingException | IllegalBlockSizeException e) {
                        // On an encryption failure the exception goes to Crashlytics and nothing
                        // is stored, so the switch is not updated, but the dialog still closes
                        // after the delay.
                        crashlytics.recordException(e);
                    }
                }
                // Closes the dialog 1000 ms after success, whether or not the PIN was stored.
                closeDialogHandler.postDelayed(() -> dialog.dismiss(), 1000);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }
        };

        // The wrapper receives the dialog view and the inner callback. The wrapper, not auth, is
        // the callback handed to startFingerPrintAuth.
        FingerprintManager.AuthenticationCallback wrappingAuth = fingerprintHelper.getDialogWrappingAuthenticationCallback(getContext(), dialogContents, auth);

        // If listening cannot start, the dialog is still shown but with a malfunction message,
        // leaving cancel as the only way to close it.
        if (!fingerprintHelper.startFingerPrintAuth(getContext(), Cipher.ENCRYPT_MODE, wrappingAuth)) {
            // could not initiate auth
            TextView feedback = dialogContents.findViewById(R.id.dialog_fingerprint_feedback);
            feedback.setText(R.string.dialog_fingerprint_malfunction);
        }
        dialog.show();
    }

    private void encryptAndStorePin(Cipher cipher, final String pin) throws BadPaddingException, IllegalBlockSizeException {
        // getBytes uses the platform default charset, which is UTF-8 on Android. The IV is saved
        // next to the ciphertext because decryption needs the same IV the cipher generated.
        byte[] encryptedPin = cipher.doFinal(pin.getBytes());
        String storeValue = Base64.encodeToString(encryptedPin, Base64.DEFAULT);
        String storeIvValue = Base64.encodeToString(cipher.getIV(), Base64.DEFAULT);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putString("prefFingerprint", storeValue);
        editor.putString("prefFingerprintIv", storeIvValue);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the read just below already sees the new value and checks the switch.
        editor.apply();
        SwitchPreferenceCompat prefKeyFingerprint = getPreferenceScreen()
                .findPreference("pref_key_fingerprint");
        prefKeyFingerprint.setChecked(defaultSharedPreferences.getString("prefFingerprint", null) != null);
    }
}
