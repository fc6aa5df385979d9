/*
 * Supplies DevicesAdapterFactory objects to the dependency graph. It holds the two providers and
 * hands the providers themselves, not their values, to each new factory, so the system manager and
 * the settings are resolved only when an adapter is created.
 */
package se.obtadex.screens.devices.components;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;

public final class DevicesAdapterFactory_Factory implements Factory<DevicesAdapterFactory> {
  private final Provider<SystemManager> mSystemManagerProvider;
  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  public DevicesAdapterFactory_Factory(Provider<SystemManager> mSystemManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  @Override
  public DevicesAdapterFactory get() {
    // Every get builds a fresh DevicesAdapterFactory; no instance is cached here.
    return newInstance(mSystemManagerProvider, settingsPreferencesProvider);
  }

  public static DevicesAdapterFactory_Factory create(
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new DevicesAdapterFactory_Factory(mSystemManagerProvider, settingsPreferencesProvider);
  }

  /**
   * Static, so a DevicesAdapterFactory can be built from providers without first creating this
   * class.
   */
  public static DevicesAdapterFactory newInstance(Provider<SystemManager> mSystemManager,
      Provider<SettingsPreferences> settingsPreferences) {
    return new DevicesAdapterFactory(mSystemManager, settingsPreferences);
  }
}
