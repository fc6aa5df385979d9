/*
 * Sets the Bus of a TestAlarmOngoingFragment. create only wraps the constructor; injectMembers
 * draws one Bus from the stored provider per call and passes it to injectBus, which writes the
 * fragment's field directly.
 */
package se.obtadex.screens.test_alarm.components;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestAlarmOngoingFragment_MembersInjector implements MembersInjector<TestAlarmOngoingFragment> {
  private final Provider<Bus> busProvider;

  public TestAlarmOngoingFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<TestAlarmOngoingFragment> create(Provider<Bus> busProvider) {
    return new TestAlarmOngoingFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(TestAlarmOngoingFragment instance) {
    injectBus(instance, busProvider.get());
  }

  /**
   * Direct assignment requires the fragment's bus field to stay visible to this package.
   */
  public static void injectBus(TestAlarmOngoingFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
