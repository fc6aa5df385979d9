/*
 * Fills the bus and system manager fields of a SystemSettingsActivity from two Providers. Each
 * injectMembers call fetches a fresh value from both, bus first, and writes each straight into the
 * activity's field. The static setters can also set either field alone.
 */
package se.obtadex.screens.settings.system;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SystemManager;

public final class SystemSettingsActivity_MembersInjector implements MembersInjector<SystemSettingsActivity> {
  private final Provider<Bus> mBusProvider;

  private final Provider<SystemManager> systemManagerProvider;

  public SystemSettingsActivity_MembersInjector(Provider<Bus> mBusProvider,
      Provider<SystemManager> systemManagerProvider) {
    this.mBusProvider = mBusProvider;
    this.systemManagerProvider = systemManagerProvider;
  }

  public static MembersInjector<SystemSettingsActivity> create(Provider<Bus> mBusProvider,
      Provider<SystemManager> systemManagerProvider) {
    return new SystemSettingsActivity_MembersInjector(mBusProvider, systemManagerProvider);
  }

  @Override
  public void injectMembers(SystemSettingsActivity instance) {
    // If the bus provider throws, the system manager field is left unset.
    injectMBus(instance, mBusProvider.get());
    injectSystemManager(instance, systemManagerProvider.get());
  }

  public static void injectMBus(SystemSettingsActivity instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectSystemManager(SystemSettingsActivity instance,
      SystemManager systemManager) {
    instance.systemManager = systemManager;
  }
}
