/*
 * Dagger members injector for WizardInviteFragment. On each call, injectMembers takes one Bus from
 * the provider and writes it to the package-private bus field through the static injectBus.
 */
package se.obtadex.wizard.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WizardInviteFragment_MembersInjector implements MembersInjector<WizardInviteFragment> {
  private final Provider<Bus> busProvider;

  public WizardInviteFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<WizardInviteFragment> create(Provider<Bus> busProvider) {
    return new WizardInviteFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(WizardInviteFragment instance) {
    injectBus(instance, busProvider.get());
  }

  // Static, so a caller can set the field without creating an injector.
  public static void injectBus(WizardInviteFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
