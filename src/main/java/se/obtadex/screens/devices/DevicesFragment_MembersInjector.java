/*
 * Fills the four injected fields of a DevicesFragment from matching providers: the bus, the system
 * manager, the network utilities and the adapter factory. The constructor or create keeps the
 * providers. injectMembers pulls one value from each provider and passes it to the static setter
 * for that field. Each setter writes straight into the fragment's package-visible field.
 */
package se.obtadex.screens.devices;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import se.obtadex.core.managers.SystemManager;
import se.obtadex.screens.devices.components.DevicesAdapterFactory;
import se.obtadex.utils.NetworkUtils;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DevicesFragment_MembersInjector implements MembersInjector<DevicesFragment> {
  // Providers are held rather than values, so each injectMembers call asks them again for
  // instances.
  private final Provider<Bus> mBusProvider;

  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<DevicesAdapterFactory> devicesAdapterFactoryProvider;

  public DevicesFragment_MembersInjector(Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<DevicesAdapterFactory> devicesAdapterFactoryProvider) {
    this.mBusProvider = mBusProvider;
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.devicesAdapterFactoryProvider = devicesAdapterFactoryProvider;
  }

  public static MembersInjector<DevicesFragment> create(Provider<Bus> mBusProvider,
      Provider<SystemManager> mSystemManagerProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<DevicesAdapterFactory> devicesAdapterFactoryProvider) {
    return new DevicesFragment_MembersInjector(mBusProvider, mSystemManagerProvider, networkUtilsProvider, devicesAdapterFactoryProvider);
  }

  @Override
  public void injectMembers(DevicesFragment instance) {
    // All four fields must be set before the fragment runs onCreateView, which uses the adapter
    // factory, and onResume, which uses the bus and the system manager.
    injectMBus(instance, mBusProvider.get());
    injectMSystemManager(instance, mSystemManagerProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectDevicesAdapterFactory(instance, devicesAdapterFactoryProvider.get());
  }

  // The annotation records which field this setter targets, as the fragment's fully qualified
  // class and field name.
  @InjectedFieldSignature("se.obtadex.screens.devices.DevicesFragment.mBus")
  public static void injectMBus(DevicesFragment instance, Bus mBus) {
    instance.mBus = mBus;
  }

  @InjectedFieldSignature("se.obtadex.screens.devices.DevicesFragment.mSystemManager")
  public static void injectMSystemManager(DevicesFragment instance, SystemManager mSystemManager) {
    instance.mSystemManager = mSystemManager;
  }

  @InjectedFieldSignature("se.obtadex.screens.devices.DevicesFragment.networkUtils")
  public static void injectNetworkUtils(DevicesFragment instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  // Like the other setters, this can be called alone to set just the adapter factory without
  // touching the other fields.
  @InjectedFieldSignature("se.obtadex.screens.devices.DevicesFragment.devicesAdapterFactory")
  public static void injectDevicesAdapterFactory(DevicesFragment instance,
      DevicesAdapterFactory devicesAdapterFactory) {
    instance.devicesAdapterFactory = devicesAdapterFactory;
  }
}
