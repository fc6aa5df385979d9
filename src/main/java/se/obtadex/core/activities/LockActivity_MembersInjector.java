/*
 * Fills LockActivity's three injected fields from one provider per field. injectMembers asks each
 * provider for a value in a fixed order (security manager, bus, fingerprint helper) and assigns it
 * straight to the field, which works because the fields are package-visible in this package.
 * Whether each value is new or shared depends on its provider. The static setters let a caller
 * assign a single field without a full injection pass.
 */
package se.obtadex.core.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.SecurityManager;
import se.obtadex.core.managers.SecurityManager.FingerprintHelper;

public final class LockActivity_MembersInjector implements MembersInjector<LockActivity> {
  private final Provider<SecurityManager> securityManagerProvider;

  private final Provider<Bus> mBusProvider;

  private final Provider<FingerprintHelper> fingerprintHelperProvider;

  public LockActivity_MembersInjector(Provider<SecurityManager> securityManagerProvider,
      Provider<Bus> mBusProvider, Provider<FingerprintHelper> fingerprintHelperProvider) {
    this.securityManagerProvider = securityManagerProvider;
    this.mBusProvider = mBusProvider;
    this.fingerprintHelperProvider = fingerprintHelperProvider;
  }

  public static MembersInjector<LockActivity> create(
      Provider<SecurityManager> securityManagerProvider, Provider<Bus> mBusProvider,
      Provider<FingerprintHelper> fingerprintHelperProvider) {
    return new LockActivity_MembersInjector(securityManagerProvider, mBusProvider, fingerprintHelperProvider);
  }

  @Override
  public void injectMembers(LockActivity instance) {
    // Providers are queried on every call, so injecting the same activity twice reads each
    // provider again.
    injectSecurityManager(instance, securityManagerProvider.get());
    injectMBus(instance, mBusProvider.get());
    injectFingerprintHelper(instance, fingerprintHelperProvider.get());
  }

  public static void injectSecurityManager(LockActivity instance, SecurityManager securityManager) {
    instance.securityManager = securityManager;
  }

  public static void injectMBus(LockActivity instance, Bus mBus) {
    instance.mBus = mBus;
  }

  public static void injectFingerprintHelper(LockActivity instance,
      FingerprintHelper fingerprintHelper) {
    instance.fingerprintHelper = fingerprintHelper;
  }
}
