/*
 * Supplies CommandManager objects to Dagger by holding one Provider for each of the five
 * constructor dependencies and asking them for values only when get() runs. The static create
 * method builds the factory from providers. newInstance builds a CommandManager from values that
 * are already resolved, so the injection path and any direct caller both end in the same
 * constructor call.
 */
package se.obtadex.core.managers;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.utils.NetworkUtils;

public final class CommandManager_Factory implements Factory<CommandManager> {
  private final Provider<Bus> busProvider;

  /**
   * SecurityManager here is the class in this package, which takes precedence over
   * java.lang.SecurityManager, so no import is needed.
   */
  private final Provider<SecurityManager> securityManagerProvider;

  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<SystemStateManager> systemStateManagerProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public CommandManager_Factory(Provider<Bus> busProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<SystemStateManager> systemStateManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    // The constructor only stores the providers and calls none of them, so building this factory
    // creates no bus, manager or network object.
    this.busProvider = busProvider;
    this.securityManagerProvider = securityManagerProvider;
    this.systemManagerProvider = systemManagerProvider;
    this.systemStateManagerProvider = systemStateManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  @Override
  public CommandManager get() {
    // Every call asks each provider again, in the order bus, security, system, state, network, and
    // always builds a new CommandManager; whether the dependencies are shared between calls
    // depends on how each one is bound.
    return newInstance(busProvider.get(), securityManagerProvider.get(), systemManagerProvider.get(), systemStateManagerProvider.get(), networkUtilsProvider.get());
  }

  public static CommandManager_Factory create(Provider<Bus> busProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<SystemStateManager> systemStateManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new CommandManager_Factory(busProvider, securityManagerProvider, systemManagerProvider, systemStateManagerProvider, networkUtilsProvider);
  }

  public static CommandManager newInstance(Bus bus, SecurityManager securityManager,
      SystemManager systemManager, SystemStateManager systemStateManager,
      NetworkUtils networkUtils) {
    // The argument order must match the CommandManager constructor; all five types differ, so a
    // swapped pair fails to compile instead of wiring the wrong objects.
    return new CommandManager(bus, securityManager, systemManager, systemStateManager, networkUtils);
  }
}
