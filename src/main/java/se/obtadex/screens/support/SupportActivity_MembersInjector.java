/*
 * Dagger members injector that fills the bus field of a SupportActivity, taking a fresh value from
 * the provider on each injectMembers call.
 */
package se.obtadex.screens.support;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupportActivity_MembersInjector implements MembersInjector<SupportActivity> {
  private final Provider<Bus> mBusProvider;

  public SupportActivity_MembersInjector(Provider<Bus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<SupportActivity> create(Provider<Bus> mBusProvider) {
    return new SupportActivity_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(SupportActivity instance) {
    injectMBus(instance, mBusProvider.get());
  }

  /**
   * Static so callers can set the field without an injector instance.
   */
  public static void injectMBus(SupportActivity instance, Bus mBus) {
    instance.mBus = mBus;
  }
}
