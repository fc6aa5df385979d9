/*
 * Sets PhoneNumberInput's bus field from a Provider. injectMembers asks the provider for a Bus on
 * each call and assigns it through injectBus, which can also be called directly with a Bus already
 * in hand.
 */
package se.obtadex.widgets;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PhoneNumberInput_MembersInjector implements MembersInjector<PhoneNumberInput> {
  private final Provider<Bus> busProvider;

  public PhoneNumberInput_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<PhoneNumberInput> create(Provider<Bus> busProvider) {
    return new PhoneNumberInput_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(PhoneNumberInput instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(PhoneNumberInput instance, Bus bus) {
    instance.bus = bus;
  }
}
