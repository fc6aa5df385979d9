/*
 * Fills five fields of a FunctionTestReadyFragment: remote config, bus, SystemManager,
 * SystemStateManager and analytics. The providers are stored by the constructor or through create.
 * injectMembers fetches one value from each provider and hands it to a static setter that assigns
 * the field directly. The fragment's fields must therefore be reachable from this package.
 */
package se.obtadex.screens.function.components;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;

/**
 * The generated MembersInjector<FunctionTestReadyFragment> for FunctionTestReadyFragment.
 */
public final class FunctionTestReadyFragment_MembersInjector implements MembersInjector<FunctionTestReadyFragment> {
  /**
   * Providers are kept rather than values, so nothing is fetched until injectMembers runs.
   */
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private final Provider<Bus> busProvider;

  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<SystemStateManager> systemStateManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public FunctionTestReadyFragment_MembersInjector(
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<Bus> busProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<SystemStateManager> systemStateManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
    this.busProvider = busProvider;
    this.systemManagerProvider = systemManagerProvider;
    this.systemStateManagerProvider = systemStateManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  /**
   * A factory that only forwards to the constructor; its five parameters keep the constructor's
   * order.
   */
  public static MembersInjector<FunctionTestReadyFragment> create(
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider, Provider<Bus> busProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<SystemStateManager> systemStateManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FunctionTestReadyFragment_MembersInjector(firebaseRemoteConfigProvider, busProvider, systemManagerProvider, systemStateManagerProvider, firebaseAnalyticsProvider);
  }

  /**
   * Fields are set in a fixed order: remote config, bus, SystemManager, SystemStateManager, then
   * analytics. If a provider throws, the fields after it stay unset. Repeating the call replaces
   * every field with fresh provider values.
   */
  @Override
  public void injectMembers(FunctionTestReadyFragment instance) {
    injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
    injectBus(instance, busProvider.get());
    injectSystemManager(instance, systemManagerProvider.get());
    injectSystemStateManager(instance, systemStateManagerProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Each static setter writes one field on its own, so a single dependency can be replaced without
   * touching the others or any provider.
   */
  public static void injectFirebaseRemoteConfig(FunctionTestReadyFragment instance,
      FirebaseRemoteConfig firebaseRemoteConfig) {
    instance.firebaseRemoteConfig = firebaseRemoteConfig;
  }

  public static void injectBus(FunctionTestReadyFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectSystemManager(FunctionTestReadyFragment instance,
      SystemManager systemManager) {
    instance.systemManager = systemManager;
  }

  public static void injectSystemStateManager(FunctionTestReadyFragment instance,
      SystemStateManager systemStateManager) {
    instance.systemStateManager = systemStateManager;
  }

  public static void injectFirebaseAnalytics(FunctionTestReadyFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
