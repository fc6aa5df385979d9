/*
 * Sets a RenameDeviceDialog's bus field from a provider, asking the provider again on each
 * injectMembers call.
 */
package se.obtadex.screens.devices.components;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RenameDeviceDialog_MembersInjector implements MembersInjector<RenameDeviceDialog> {
  private final Provider<Bus> mBusProvider;

  public RenameDeviceDialog_MembersInjector(Provider<Bus> mBusProvider) {
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<RenameDeviceDialog> create(Provider<Bus> mBusProvider) {
    return new RenameDeviceDialog_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(RenameDeviceDialog instance) {
    // Must run before onCreateDialog, which registers the dialog on this bus. injectMBus writes
    // the package-visible field directly.
    injectMBus(instance, mBusProvider.get());
  }

  public static void injectMBus(RenameDeviceDialog instance, Bus mBus) {
    instance.mBus = mBus;
  }
}
