/*
 * Dagger Factory that produces SystemDbHelperFactory objects, keeping the three providers it is
 * created with and handing those same providers, unresolved, to every factory it builds. Callers
 * obtain it through the static create method and then call get; newInstance skips the Factory
 * wrapper and builds a factory directly from the given providers.
 */
package se.obtadex.core.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;

public final class SystemDbHelperFactory_Factory implements Factory<SystemDbHelperFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  public SystemDbHelperFactory_Factory(
      Provider<Context> contextProvider,
      Provider<SystemManager> systemManagerProvider, 
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.systemManagerProvider = systemManagerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
  }

  /**
   * Each call constructs a fresh SystemDbHelperFactory; no instance is cached here, and the
   * providers are not invoked until that factory's own create runs.
   */
  @Override
  public SystemDbHelperFactory get() {
    return new SystemDbHelperFactory(contextProvider, systemManagerProvider, settingsPreferencesProvider);
  }

  public static SystemDbHelperFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<SystemManager> systemManagerProvider, 
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new SystemDbHelperFactory_Factory(contextProvider, systemManagerProvider, settingsPreferencesProvider);
  }

  public static SystemDbHelperFactory newInstance(
      Provider<Context> contextProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    return new SystemDbHelperFactory(contextProvider, systemManagerProvider, settingsPreferencesProvider);
  }
}
