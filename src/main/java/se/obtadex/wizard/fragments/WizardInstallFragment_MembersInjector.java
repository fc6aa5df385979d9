/*
 * Dagger members injector that fills the bus and crashlytics fields of WizardInstallFragment from
 * their providers. On each call, injectMembers takes one value from each provider and passes it to
 * a static setter. Those setters write the fields directly, so the fields must not be private.
 */
package se.obtadex.wizard.fragments;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WizardInstallFragment_MembersInjector implements MembersInjector<WizardInstallFragment> {
  private final Provider<Bus> busProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public WizardInstallFragment_MembersInjector(Provider<Bus> busProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.busProvider = busProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  public static MembersInjector<WizardInstallFragment> create(Provider<Bus> busProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new WizardInstallFragment_MembersInjector(busProvider, crashlyticsProvider);
  }

  @Override
  public void injectMembers(WizardInstallFragment instance) {
    // The bus is injected before Crashlytics. Whether get() returns a shared instance or a new one
    // depends on how each provider is bound.
    injectBus(instance, busProvider.get());
    injectCrashlytics(instance, crashlyticsProvider.get());
  }

  public static void injectBus(WizardInstallFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectCrashlytics(WizardInstallFragment instance,
      FirebaseCrashlytics crashlytics) {
    instance.crashlytics = crashlytics;
  }
}
