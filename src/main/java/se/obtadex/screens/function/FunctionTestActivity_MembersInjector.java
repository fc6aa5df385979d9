/*
 * Fills the bus and SystemManager fields of a FunctionTestActivity from two stored Providers,
 * fetching each value once per injectMembers call.
 */
package se.obtadex.screens.function;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SystemManager;

/**
 * The generated MembersInjector<FunctionTestActivity> for FunctionTestActivity.
 */
public final class FunctionTestActivity_MembersInjector implements MembersInjector<FunctionTestActivity> {
  private final Provider<Bus> busProvider;

  private final Provider<SystemManager> systemManagerProvider;

  public FunctionTestActivity_MembersInjector(Provider<Bus> busProvider,
      Provider<SystemManager> systemManagerProvider) {
    this.busProvider = busProvider;
    this.systemManagerProvider = systemManagerProvider;
  }

  public static MembersInjector<FunctionTestActivity> create(Provider<Bus> busProvider,
      Provider<SystemManager> systemManagerProvider) {
    return new FunctionTestActivity_MembersInjector(busProvider, systemManagerProvider);
  }

  /**
   * The bus is set first, then SystemManager; each call gets fresh values from the providers and
   * overwrites whatever the fields held.
   */
  @Override
  public void injectMembers(FunctionTestActivity instance) {
    injectBus(instance, busProvider.get());
    injectSystemManager(instance, systemManagerProvider.get());
  }

  /**
   * The static setters assign a field directly, so the activity's fields must be visible in this
   * package; they also allow setting a value without a Provider.
   */
  public static void injectBus(FunctionTestActivity instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectSystemManager(FunctionTestActivity instance,
      SystemManager systemManager) {
    instance.systemManager = systemManager;
  }
}
