/*
 * Fills three fields of a TestAlarmReadyFragment: a SystemManager, a Bus and a SystemStateManager.
 * The providers are fixed when the injector is built, either directly or through create. Each
 * injectMembers call asks every provider for one value and passes it to the matching static
 * setter, which assigns the fragment's field. A setter can also be called on its own to set one
 * dependency.
 */
package se.obtadex.screens.test_alarm.components;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;

public final class TestAlarmReadyFragment_MembersInjector implements MembersInjector<TestAlarmReadyFragment> {
  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<SystemStateManager> systemStateManagerProvider;

  public TestAlarmReadyFragment_MembersInjector(Provider<SystemManager> systemManagerProvider,
      Provider<Bus> busProvider, Provider<SystemStateManager> systemStateManagerProvider) {
    this.systemManagerProvider = systemManagerProvider;
    this.busProvider = busProvider;
    this.systemStateManagerProvider = systemStateManagerProvider;
  }

  public static MembersInjector<TestAlarmReadyFragment> create(
      Provider<SystemManager> systemManagerProvider, Provider<Bus> busProvider,
      Provider<SystemStateManager> systemStateManagerProvider) {
    return new TestAlarmReadyFragment_MembersInjector(systemManagerProvider, busProvider, systemStateManagerProvider);
  }

  @Override
  public void injectMembers(TestAlarmReadyFragment instance) {
    // Fields are set in the order systemManager, bus, systemStateManager. If a provider throws,
    // the earlier fields are already assigned and the later ones keep their old values.
    injectSystemManager(instance, systemManagerProvider.get());
    injectBus(instance, busProvider.get());
    injectSystemStateManager(instance, systemStateManagerProvider.get());
  }

  public static void injectSystemManager(TestAlarmReadyFragment instance,
      SystemManager systemManager) {
    // Because this writes the field directly, the fragment's field cannot be made private without
    // breaking this class.
    instance.systemManager = systemManager;
  }

  public static void injectBus(TestAlarmReadyFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectSystemStateManager(TestAlarmReadyFragment instance,
      SystemStateManager systemStateManager) {
    instance.systemStateManager = systemStateManager;
  }
}
