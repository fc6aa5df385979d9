/*
 * Fills the three injected fields of a TemperatureSettingsActivity from one Provider each.
 * injectMembers calls get() on every provider and passes the result to the matching static setter,
 * which writes the field directly; that works because those fields are not private.
 */
package se.obtadex.screens.settings.temperature;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;

public final class TemperatureSettingsActivity_MembersInjector implements MembersInjector<TemperatureSettingsActivity> {
  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<Bus> mBusProvider;

  /**
   * Only keeps the providers; no instance is obtained until injectMembers runs.
   */
  public TemperatureSettingsActivity_MembersInjector(
      Provider<SystemManager> systemManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Bus> mBusProvider) {
    this.systemManagerProvider = systemManagerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<TemperatureSettingsActivity> create(
      Provider<SystemManager> systemManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Bus> mBusProvider) {
    return new TemperatureSettingsActivity_MembersInjector(systemManagerProvider, settingsPreferencesProvider, mBusProvider);
  }

  /**
   * Order is systemManager, settingsPreferences, then mBus; each field gets whatever its provider
   * returns at this call.
   */
  @Override
  public void injectMembers(TemperatureSettingsActivity instance) {
    injectSystemManager(instance, systemManagerProvider.get());
    injectSettingsPreferences(instance, settingsPreferencesProvider.get());
    injectMBus(instance, mBusProvider.get());
  }

  /**
   * The static setters let a caller assign one field without a full injection pass.
   */
  public static void injectSystemManager(TemperatureSettingsActivity instance,
      SystemManager systemManager) {
    instance.systemManager = systemManager;
  }

  public static void injectSettingsPreferences(TemperatureSettingsActivity instance,
      SettingsPreferences settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  public static void injectMBus(TemperatureSettingsActivity instance, Bus mBus) {
    instance.mBus = mBus;
  }
}
