/*
 * Provides SystemManager to Dagger. It has the most dependencies among the manager factories here:
 * eleven providers covering the Context, the event bus, SecurityManager, Gson, SystemStorage, the
 * secure, notification, FCM and settings preference objects, a SystemDbHelperFactory and
 * FirebaseCrashlytics. The constructor and create only store these providers. Each get() resolves
 * all eleven in constructor order and passes them to newInstance. Several of these dependencies
 * have factories in this package that in turn need Context, Bus or Crashlytics, so one get() can
 * build a sizeable graph of objects.
 */
package se.obtadex.core.managers;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.storage.SystemDbHelperFactory;
import se.obtadex.core.storage.SystemStorage;

public final class SystemManager_Factory implements Factory<SystemManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Bus> mBusProvider;

  /**
   * This is the SecurityManager class in this package, which takes precedence over
   * java.lang.SecurityManager without an import.
   */
  private final Provider<SecurityManager> securityManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SystemStorage> mSystemStorageProvider;

  /**
   * Supplies the SecurePreferencesManager, which its own factory builds with a SecurityManager, so
   * that type is needed twice when a SystemManager is built.
   */
  private final Provider<SecurePreferencesManager> mSecurePreferencesProvider;

  private final Provider<NotificationsPreferences> notificationsPreferencesProvider;

  private final Provider<FcmPreferences> fcmPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<SystemDbHelperFactory> dbFactoryProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public SystemManager_Factory(Provider<Context> contextProvider, Provider<Bus> mBusProvider,
      Provider<SecurityManager> securityManagerProvider, Provider<Gson> gsonProvider,
      Provider<SystemStorage> mSystemStorageProvider,
      Provider<SecurePreferencesManager> mSecurePreferencesProvider,
      Provider<NotificationsPreferences> notificationsPreferencesProvider,
      Provider<FcmPreferences> fcmPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<SystemDbHelperFactory> dbFactoryProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    // None of the eleven providers is called here; they are only kept until get().
    this.contextProvider = contextProvider;
    this.mBusProvider = mBusProvider;
    this.securityManagerProvider = securityManagerProvider;
    this.gsonProvider = gsonProvider;
    this.mSystemStorageProvider = mSystemStorageProvider;
    this.mSecurePreferencesProvider = mSecurePreferencesProvider;
    this.notificationsPreferencesProvider = notificationsPreferencesProvider;
    this.fcmPreferencesProvider = fcmPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.dbFactoryProvider = dbFactoryProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public SystemManager get() {
    // Calls all eleven providers in the constructor's parameter order on every invocation, so each
    // call builds a new SystemManager; whether its dependencies are new or shared is decided by
    // how each one is bound.
    return newInstance(contextProvider.get(), mBusProvider.get(), securityManagerProvider.get(), gsonProvider.get(), mSystemStorageProvider.get(), mSecurePreferencesProvider.get(), notificationsPreferencesProvider.get(), fcmPreferencesProvider.get(), settingsPreferencesProvider.get(), dbFactoryProvider.get(), crashlyticsProvider.get());
  }

  public static SystemManager_Factory create(Provider<Context> contextProvider,
      Provider<Bus> mBusProvider, Provider<SecurityManager> securityManagerProvider,
      Provider<Gson> gsonProvider, Provider<SystemStorage> mSystemStorageProvider,
      Provider<SecurePreferencesManager> mSecurePreferencesProvider,
      Provider<NotificationsPreferences> notificationsPreferencesProvider,
      Provider<FcmPreferences> fcmPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<SystemDbHelperFactory> dbFactoryProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new SystemManager_Factory(contextProvider, mBusProvider, securityManagerProvider, gsonProvider, mSystemStorageProvider, mSecurePreferencesProvider, notificationsPreferencesProvider, fcmPreferencesProvider, settingsPreferencesProvider, dbFactoryProvider, crashlyticsProvider);
  }

  /**
   * All eleven parameters have distinct types and pass straight to the constructor in the declared
   * order. Adding or removing a dependency means changing the fields, the constructor, create, get
   * and this method together.
   */
  public static SystemManager newInstance(Context context, Bus bus,
      SecurityManager securityManager, Gson gson, SystemStorage systemStorage,
      SecurePreferencesManager securePreferencesManager,
      NotificationsPreferences notificationsPreferences, FcmPreferences fcmPreferences,
      SettingsPreferences settingsPreferences, SystemDbHelperFactory dbFactory,
      FirebaseCrashlytics crashlytics) {
    return new SystemManager(context, bus, securityManager, gson, systemStorage, securePreferencesManager, notificationsPreferences, fcmPreferences, settingsPreferences, dbFactory, crashlytics);
  }
}
