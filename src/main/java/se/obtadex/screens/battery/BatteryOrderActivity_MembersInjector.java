/*
 * Sets the SystemManager and Bus fields of a BatteryOrderActivity from two providers. The
 * constructor or create stores the providers. injectMembers then calls get on each provider and
 * passes the result to the static setter for that field. Each setter writes the activity's field
 * directly and can also be called on its own.
 */
package se.obtadex.screens.battery;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import se.obtadex.core.managers.SystemManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BatteryOrderActivity_MembersInjector implements MembersInjector<BatteryOrderActivity> {
  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<Bus> busProvider;

  public BatteryOrderActivity_MembersInjector(Provider<SystemManager> systemManagerProvider,
      Provider<Bus> busProvider) {
    this.systemManagerProvider = systemManagerProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<BatteryOrderActivity> create(
      Provider<SystemManager> systemManagerProvider, Provider<Bus> busProvider) {
    return new BatteryOrderActivity_MembersInjector(systemManagerProvider, busProvider);
  }

  @Override
  public void injectMembers(BatteryOrderActivity instance) {
    // The providers are queried on every injection, so whether an activity gets the same instance
    // as before depends on how each provider is bound.
    injectSystemManager(instance, systemManagerProvider.get());
    injectBus(instance, busProvider.get());
  }

  // The annotation names the exact field this setter writes, as its fully qualified class and
  // field name.
  @InjectedFieldSignature("se.obtadex.screens.battery.BatteryOrderActivity.systemManager")
  public static void injectSystemManager(BatteryOrderActivity instance,
      SystemManager systemManager) {
    instance.systemManager = systemManager;
  }

  @InjectedFieldSignature("se.obtadex.screens.battery.BatteryOrderActivity.bus")
  public static void injectBus(BatteryOrderActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
