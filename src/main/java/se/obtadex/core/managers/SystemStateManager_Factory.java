/*
 * Builds SystemStateManager objects for Dagger from providers for a Context, the event bus,
 * SystemManager, NetworkUtils and SystemSocket. get() resolves all five when called and passes
 * them to newInstance, which invokes the constructor. The CommandManager factory takes a
 * SystemStateManager provider, so SystemStateManager sits between SystemManager and CommandManager
 * in the dependency chain.
 */
package se.obtadex.core.managers;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.network.SystemSocket;
import se.obtadex.utils.NetworkUtils;

public final class SystemStateManager_Factory implements Factory<SystemStateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Bus> mBusProvider;

  /**
   * Resolving this provider builds or fetches a SystemManager together with its eleven
   * dependencies before the state manager can be built.
   */
  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  /**
   * The socket is the only network-layer type among these factories, and this factory is the only
   * one that receives it.
   */
  private final Provider<SystemSocket> systemSocketProvider;

  public SystemStateManager_Factory(Provider<Context> contextProvider, Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<SystemSocket> systemSocketProvider) {
    this.contextProvider = contextProvider;
    this.mBusProvider = mBusProvider;
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.systemSocketProvider = systemSocketProvider;
  }

  @Override
  public SystemStateManager get() {
    // The providers are called in the order context, bus, system manager, network utilities,
    // socket on each call, and each call returns a new SystemStateManager.
    return newInstance(contextProvider.get(), mBusProvider.get(), mSystemManagerProvider.get(), networkUtilsProvider.get(), systemSocketProvider.get());
  }

  public static SystemStateManager_Factory create(Provider<Context> contextProvider,
      Provider<Bus> mBusProvider, Provider<SystemManager> mSystemManagerProvider,
      Provider<NetworkUtils> networkUtilsProvider, Provider<SystemSocket> systemSocketProvider) {
    return new SystemStateManager_Factory(contextProvider, mBusProvider, mSystemManagerProvider, networkUtilsProvider, systemSocketProvider);
  }

  public static SystemStateManager newInstance(Context context, Bus bus,
      SystemManager systemManager, NetworkUtils networkUtils, SystemSocket systemSocket) {
    return new SystemStateManager(context, bus, systemManager, networkUtils, systemSocket);
  }
}
