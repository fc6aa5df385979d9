/*
 * Fills the six dependency fields of a SettingsFragment from Providers. The constructor and the
 * static create factory only store the providers. injectMembers later calls get on each provider
 * in a fixed order and passes each result to a static setter, which writes the matching field on
 * the fragment. A caller can also use a setter alone to set one field. The setters write the
 * fields directly, so those fields cannot be private.
 */
package se.obtadex.screens.settings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SecurityManager;
import se.obtadex.core.managers.SecurityManager.FingerprintHelper;
import se.obtadex.core.managers.SystemManager;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * Providers are stored rather than their values, so every injectMembers call asks each provider
   * again.
   */
  private final Provider<Bus> mBusProvider;

  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<SecurityManager> securityManagerProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  private final Provider<FingerprintHelper> fingerprintHelperProvider;

  private final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public SettingsFragment_MembersInjector(Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider,
      Provider<FingerprintHelper> fingerprintHelperProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    this.mBusProvider = mBusProvider;
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.securityManagerProvider = securityManagerProvider;
    this.crashlyticsProvider = crashlyticsProvider;
    this.fingerprintHelperProvider = fingerprintHelperProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  /**
   * Does the same as calling the constructor with the same six providers in the same order.
   */
  public static MembersInjector<SettingsFragment> create(Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider,
      Provider<FingerprintHelper> fingerprintHelperProvider,
      Provider<FirebaseRemoteConfig> remoteConfigProvider) {
    return new SettingsFragment_MembersInjector(mBusProvider, mSystemManagerProvider, securityManagerProvider, crashlyticsProvider, fingerprintHelperProvider, remoteConfigProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Each get runs just before its own setter. If a provider throws, the fields already written
    // stay set and the later ones are left as they were.
    injectMBus(instance, mBusProvider.get());
    injectMSystemManager(instance, mSystemManagerProvider.get());
    injectSecurityManager(instance, securityManagerProvider.get());
    injectCrashlytics(instance, crashlyticsProvider.get());
    injectFingerprintHelper(instance, fingerprintHelperProvider.get());
    injectRemoteConfig(instance, remoteConfigProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so a null argument is stored as null.
   */
  public static void injectMBus(SettingsFragment instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectMSystemManager(SettingsFragment instance,
      SystemManager mSystemManager) {
    instance.mSystemManager = mSystemManager;
  }

  public static void injectSecurityManager(SettingsFragment instance,
      SecurityManager securityManager) {
    instance.securityManager = securityManager;
  }

  public static void injectCrashlytics(SettingsFragment instance,
      FirebaseCrashlytics crashlytics) {
    instance.crashlytics = crashlytics;
  }

  public static void injectFingerprintHelper(SettingsFragment instance,
      FingerprintHelper fingerprintHelper) {
    instance.fingerprintHelper = fingerprintHelper;
  }

  public static void injectRemoteConfig(SettingsFragment instance,
      FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
