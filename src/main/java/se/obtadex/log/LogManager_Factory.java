/*
 * Dagger Factory that builds a LogManager from a SystemManager and a Bus. Each get() fetches a
 * value from both providers and passes them to newInstance, so this class keeps no LogManager.
 * create() and newInstance() build the factory or the manager without an existing instance.
 */
package se.obtadex.log;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.managers.SystemManager;

public final class LogManager_Factory implements Factory<LogManager> {
  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<Bus> mBusProvider;

  public LogManager_Factory(
      Provider<SystemManager> mSystemManagerProvider, Provider<Bus> mBusProvider) {
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public LogManager get() {
    return newInstance(mSystemManagerProvider.get(), mBusProvider.get());
  }

  public static LogManager_Factory create(
      Provider<SystemManager> mSystemManagerProvider, Provider<Bus> mBusProvider) {
    return new LogManager_Factory(mSystemManagerProvider, mBusProvider);
  }

  public static LogManager newInstance(SystemManager mSystemManager, Bus mBus) {
    return new LogManager(mSystemManager, mBus);
  }
}
