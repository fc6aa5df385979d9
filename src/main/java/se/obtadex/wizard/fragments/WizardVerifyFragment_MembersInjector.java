/*
 * Fills a WizardVerifyFragment's bus field by asking the stored Provider for a Bus on each
 * injectMembers call and assigning it directly.
 */
package se.obtadex.wizard.fragments;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WizardVerifyFragment_MembersInjector
    implements MembersInjector<WizardVerifyFragment> {
  private final Provider<Bus> busProvider;

  public WizardVerifyFragment_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<WizardVerifyFragment> create(Provider<Bus> busProvider) {
    return new WizardVerifyFragment_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(WizardVerifyFragment instance) {
    // The provider is queried on every call, so whether fragments share one Bus depends on the
    // provider.
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(WizardVerifyFragment instance, Bus bus) {
    // Direct assignment requires bus to be visible within this package.
    instance.bus = bus;
  }
}
