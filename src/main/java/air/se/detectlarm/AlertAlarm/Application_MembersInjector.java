/*
 * Fills fourteen dependency fields on an existing Application instance. Each field of this class
 * keeps a Provider for one dependency. injectMembers calls every provider in turn and hands each
 * value to a static inject method that assigns exactly one field on the instance. The constructor
 * and create take the providers in the same order, and the static methods can also be called alone
 * to set a single field.
 */
package air.se.detectlarm.AlertAlarm;

import android.net.ConnectivityManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.api.ApiManager;
import se.obtadex.core.managers.CommandManager;
import se.obtadex.core.managers.NotificationsPreferences;
import se.obtadex.core.managers.SecurePreferencesManager;
import se.obtadex.core.managers.SecurityManager;
import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;
import se.obtadex.core.network.NetworkChangeReceiver;

/**
 * Only assigns fields and never constructs the Application, so the instance must already exist
 * before injectMembers is called.
 */
public final class Application_MembersInjector implements MembersInjector<Application> {
    /**
     * Holds a Provider instead of a value so that get() runs only at injection time. Whether two
     * injections receive the same object therefore depends on how the component scopes that
     * binding.
     */
    private final Provider<SystemManager> mSystemManagerProvider;

    private final Provider<SystemStateManager> mSystemStateManagerProvider;

    private final Provider<SecurityManager> mSecurityManagerProvider;

    private final Provider<NotificationsPreferences> mNotificationsPreferencesProvider;

    private final Provider<Bus> mBusProvider;

    private final Provider<SecurePreferencesManager> mSecurePreferencesManagerProvider;

    private final Provider<ConnectivityManager> connectivityManagerProvider;

    private final Provider<NetworkChangeReceiver> networkChangeReceiverProvider;

    private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

    private final Provider<ApiManager> apiManagerProvider;

    private final Provider<CommandManager> commandManagerProvider;

    private final Provider<FirebaseAnalytics> analyticsProvider;

    private final Provider<SettingsPreferences> mSettingsPreferencesProvider;

    private final Provider<FirebaseCrashlytics> crashlyticsProvider;

    /**
     * Stores the providers without calling them. Every parameter has a distinct Provider type, so
     * two arguments passed in swapped order fail to compile rather than filling the wrong fields.
     */
    public Application_MembersInjector(Provider<SystemManager> mSystemManagerProvider,
                                       Provider<SystemStateManager> mSystemStateManagerProvider, Provider<SecurityManager> mSecurityManagerProvider,
                                       Provider<NotificationsPreferences> mNotificationsPreferencesProvider, Provider<Bus> mBusProvider,
                                       Provider<SecurePreferencesManager> mSecurePreferencesManagerProvider,
                                       Provider<ConnectivityManager> connectivityManagerProvider,
                                       Provider<NetworkChangeReceiver> networkChangeReceiverProvider,
                                       Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
                                       Provider<ApiManager> apiManagerProvider, Provider<CommandManager> commandManagerProvider,
                                       Provider<FirebaseAnalytics> analyticsProvider,
                                       Provider<SettingsPreferences> mSettingsPreferencesProvider,
                                       Provider<FirebaseCrashlytics> crashlyticsProvider) {
        this.mSystemManagerProvider = mSystemManagerProvider;
        this.mSystemStateManagerProvider = mSystemStateManagerProvider;
        this.mSecurityManagerProvider = mSecurityManagerProvider;
        this.mNotificationsPreferencesProvider = mNotificationsPreferencesProvider;
        this.mBusProvider = mBusProvider;
        this.mSecurePreferencesManagerProvider = mSecurePreferencesManagerProvider;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.networkChangeReceiverProvider = networkChangeReceiverProvider;
        this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
        this.apiManagerProvider = apiManagerProvider;
        this.commandManagerProvider = commandManagerProvider;
        this.analyticsProvider = analyticsProvider;
        this.mSettingsPreferencesProvider = mSettingsPreferencesProvider;
        this.crashlyticsProvider = crashlyticsProvider;
    }

    /**
     * Static factory with the same parameter order as the constructor; it returns the
     * MembersInjector interface type.
     */
    public static MembersInjector<Application> create(
            Provider<SystemManager> mSystemManagerProvider,
            Provider<SystemStateManager> mSystemStateManagerProvider,
            Provider<SecurityManager> mSecurityManagerProvider,
            Provider<NotificationsPreferences> mNotificationsPreferencesProvider,
            Provider<Bus> mBusProvider,
            Provider<SecurePreferencesManager> mSecurePreferencesManagerProvider,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<NetworkChangeReceiver> networkChangeReceiverProvider,
            Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
            Provider<ApiManager> apiManagerProvider,
            Provider<CommandManager> commandManagerProvider,
            Provider<FirebaseAnalytics> analyticsProvider,
            Provider<SettingsPreferences> mSettingsPreferencesProvider,
            Provider<FirebaseCrashlytics> crashlyticsProvider) {
        return new Application_MembersInjector(mSystemManagerProvider, mSystemStateManagerProvider, mSecurityManagerProvider, mNotificationsPreferencesProvider, mBusProvider, mSecurePreferencesManagerProvider, connectivityManagerProvider, networkChangeReceiverProvider, firebaseRemoteConfigProvider, apiManagerProvider, commandManagerProvider, analyticsProvider, mSettingsPreferencesProvider, crashlyticsProvider);
    }

    /**
     * Assigns fields in a fixed order, evaluating each provider's get() just before its
     * assignment. If a get() throws, the fields before it are already set and the later ones keep
     * whatever values they held.
     */
    @Override
    public void injectMembers(Application instance) {
        // With a null instance, mSystemManagerProvider.get() still runs before this first
        // assignment throws a NullPointerException.
        injectMSystemManager(instance, mSystemManagerProvider.get());
        injectMSystemStateManager(instance, mSystemStateManagerProvider.get());
        injectMSecurityManager(instance, mSecurityManagerProvider.get());
        injectMNotificationsPreferences(instance, mNotificationsPreferencesProvider.get());
        injectMBus(instance, mBusProvider.get());
        injectMSecurePreferencesManager(instance, mSecurePreferencesManagerProvider.get());
        injectConnectivityManager(instance, connectivityManagerProvider.get());
        injectNetworkChangeReceiver(instance, networkChangeReceiverProvider.get());
        injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
        injectApiManager(instance, apiManagerProvider.get());
        injectCommandManager(instance, commandManagerProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        injectMSettingsPreferences(instance, mSettingsPreferencesProvider.get());
        injectCrashlytics(instance, crashlyticsProvider.get());
    }

    /**
     * Writes the field directly, which compiles only while Application.mSystemManager is not
     * private; a null argument is stored as given.
     */
    public static void injectMSystemManager(Application instance, SystemManager mSystemManager) {
        instance.mSystemManager = mSystemManager;
    }

    public static void injectMSystemStateManager(Application instance,
                                                 SystemStateManager mSystemStateManager) {
        instance.mSystemStateManager = mSystemStateManager;
    }

    public static void injectMSecurityManager(Application instance,
                                              SecurityManager mSecurityManager) {
        instance.mSecurityManager = mSecurityManager;
    }

    public static void injectMNotificationsPreferences(Application instance,
                                                       NotificationsPreferences mNotificationsPreferences) {
        instance.mNotificationsPreferences = mNotificationsPreferences;
    }

    public static void injectMBus(Application instance, Bus mBus) {
        instance.mBus = mBus;
    }

    public static void injectMSecurePreferencesManager(Application instance,
                                                       SecurePreferencesManager mSecurePreferencesManager) {
        instance.mSecurePreferencesManager = mSecurePreferencesManager;
    }

    public static void injectConnectivityManager(Application instance,
                                                 ConnectivityManager connectivityManager) {
        instance.connectivityManager = connectivityManager;
    }

    public static void injectNetworkChangeReceiver(Application instance,
                                                   NetworkChangeReceiver networkChangeReceiver) {
        // Only stores the receiver; nothing in this method registers it with the system.
        instance.networkChangeReceiver = networkChangeReceiver;
    }

    public static void injectFirebaseRemoteConfig(Application instance,
                                                  FirebaseRemoteConfig firebaseRemoteConfig) {
        instance.firebaseRemoteConfig = firebaseRemoteConfig;
    }

    public static void injectApiManager(Application instance, ApiManager apiManager) {
        instance.apiManager = apiManager;
    }

    public static void injectCommandManager(Application instance, CommandManager commandManager) {
        instance.commandManager = commandManager;
    }

    public static void injectAnalytics(Application instance, FirebaseAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectMSettingsPreferences(Application instance,
                                                  SettingsPreferences mSettingsPreferences) {
        instance.mSettingsPreferences = mSettingsPreferences;
    }

    /**
     * Last assignment made by injectMembers, so reaching it means all thirteen earlier providers
     * returned without throwing.
     */
    public static void injectCrashlytics(Application instance, FirebaseCrashlytics crashlytics) {
        instance.crashlytics = crashlytics;
    }
}
