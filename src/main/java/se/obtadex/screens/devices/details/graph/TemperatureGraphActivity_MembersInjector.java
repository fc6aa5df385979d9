/*
 * Copies four dependencies, each from its own Provider, into fields of a TemperatureGraphActivity.
 * The constructor or create stores the providers. injectMembers then calls get on each one once,
 * in a fixed order, and passes each value to a matching static setter. Each setter writes the
 * field directly, so those fields must be reachable from this package.
 */
package se.obtadex.screens.devices.details.graph;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.log.LogManager;

/**
 * The generated MembersInjector<TemperatureGraphActivity> for TemperatureGraphActivity.
 */
public final class TemperatureGraphActivity_MembersInjector implements MembersInjector<TemperatureGraphActivity> {
  /**
   * Providers are held rather than values, so each injection asks them afresh.
   */
  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<LogManager> logManagerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<Bus> busProvider;

  public TemperatureGraphActivity_MembersInjector(Provider<SystemManager> systemManagerProvider,
      Provider<LogManager> logManagerProvider, Provider<SettingsPreferences> settingsPreferencesProvider,
      Provider<Bus> busProvider) {
    this.systemManagerProvider = systemManagerProvider;
    this.logManagerProvider = logManagerProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<TemperatureGraphActivity> create(
      Provider<SystemManager> systemManagerProvider, Provider<LogManager> logManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Bus> busProvider) {
    return new TemperatureGraphActivity_MembersInjector(systemManagerProvider, logManagerProvider, settingsPreferencesProvider, busProvider);
  }

  /**
   * Each call fetches new values from all four providers in the order system manager, log manager,
   * settings, bus; calling it twice overwrites the fields again. If one provider throws, the
   * fields after it stay unset.
   */
  @Override
  public void injectMembers(TemperatureGraphActivity instance) {
    injectSystemManager(instance, systemManagerProvider.get());
    injectLogManager(instance, logManagerProvider.get());
    injectSettingsPreferences(instance, settingsPreferencesProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * The static setters let a single value be set without going through a Provider.
   */
  public static void injectSystemManager(TemperatureGraphActivity instance,
      SystemManager systemManager) {
    instance.systemManager = systemManager;
  }

  public static void injectLogManager(TemperatureGraphActivity instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectSettingsPreferences(TemperatureGraphActivity instance,
      SettingsPreferences settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  public static void injectBus(TemperatureGraphActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
