/*
 * Fills the bus field of a TestAlarmActivity. The injector keeps a Bus provider from construction,
 * and each injectMembers call asks it for one Bus and hands it to the static injectBus, which
 * assigns the field directly and can also be called alone.
 */
package se.obtadex.screens.test_alarm;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestAlarmActivity_MembersInjector implements MembersInjector<TestAlarmActivity> {
  private final Provider<Bus> busProvider;

  public TestAlarmActivity_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<TestAlarmActivity> create(Provider<Bus> busProvider) {
    return new TestAlarmActivity_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(TestAlarmActivity instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(TestAlarmActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
