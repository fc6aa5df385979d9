/*
 * Fills the five injected fields of DeviceDetailsActivity from providers. The instance path,
 * create or the constructor followed by injectMembers, asks each provider for a value on every
 * call. It does so in a fixed order: bus, system manager, system state manager, log manager,
 * adapter factory. The static inject methods write straight into the package-visible fields, so
 * values built elsewhere can be set one at a time.
 */
package se.obtadex.screens.devices.details;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;
import se.obtadex.log.LogManager;
import se.obtadex.log.components.LogEntriesAdapterFactory;

public final class DeviceDetailsActivity_MembersInjector implements MembersInjector<DeviceDetailsActivity> {
  /**
   * Providers are stored, not values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<Bus> mBusProvider;

  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<SystemStateManager> mSystemStateManagerProvider;

  private final Provider<LogManager> mLogManagerProvider;

  private final Provider<LogEntriesAdapterFactory> logEntriesAdapterFactoryProvider;

  public DeviceDetailsActivity_MembersInjector(Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SystemStateManager> mSystemStateManagerProvider,
      Provider<LogManager> mLogManagerProvider,
      Provider<LogEntriesAdapterFactory> logEntriesAdapterFactoryProvider) {
    this.mBusProvider = mBusProvider;
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.mSystemStateManagerProvider = mSystemStateManagerProvider;
    this.mLogManagerProvider = mLogManagerProvider;
    this.logEntriesAdapterFactoryProvider = logEntriesAdapterFactoryProvider;
  }

  /**
   * Gives the same result as calling the constructor with these five providers.
   */
  public static MembersInjector<DeviceDetailsActivity> create(Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SystemStateManager> mSystemStateManagerProvider,
      Provider<LogManager> mLogManagerProvider,
      Provider<LogEntriesAdapterFactory> logEntriesAdapterFactoryProvider) {
    return new DeviceDetailsActivity_MembersInjector(mBusProvider, mSystemManagerProvider, mSystemStateManagerProvider, mLogManagerProvider, logEntriesAdapterFactoryProvider);
  }

  /**
   * Must finish before the body of the activity's onCreate runs, since that body registers on mBus
   * and creates the adapter from logEntriesAdapterFactory. A field left unset would be null there.
   */
  @Override
  public void injectMembers(DeviceDetailsActivity instance) {
    injectMBus(instance, mBusProvider.get());
    injectMSystemManager(instance, mSystemManagerProvider.get());
    injectMSystemStateManager(instance, mSystemStateManagerProvider.get());
    injectMLogManager(instance, mLogManagerProvider.get());
    injectLogEntriesAdapterFactory(instance, logEntriesAdapterFactoryProvider.get());
  }

  /**
   * Each static setter assigns exactly the value given, without checks, and touches only its own
   * field.
   */
  public static void injectMBus(DeviceDetailsActivity instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectMSystemManager(DeviceDetailsActivity instance,
      SystemManager mSystemManager) {
    instance.mSystemManager = mSystemManager;
  }

  public static void injectMSystemStateManager(DeviceDetailsActivity instance,
      SystemStateManager mSystemStateManager) {
    instance.mSystemStateManager = mSystemStateManager;
  }

  public static void injectMLogManager(DeviceDetailsActivity instance, LogManager mLogManager) {
    instance.mLogManager = mLogManager;
  }

  public static void injectLogEntriesAdapterFactory(DeviceDetailsActivity instance,
      LogEntriesAdapterFactory logEntriesAdapterFactory) {
    instance.logEntriesAdapterFactory = logEntriesAdapterFactory;
  }
}
