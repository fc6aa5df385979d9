/*
 * Provides SecurityManager to Dagger from providers for a Context, the event bus and
 * FirebaseCrashlytics. get() resolves all three when called and passes them to newInstance. The
 * SecurePreferencesManager, SystemManager and CommandManager factories all take a SecurityManager
 * provider.
 */
package se.obtadex.core.managers;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityManager_Factory implements Factory<SecurityManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Bus> busProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public SecurityManager_Factory(Provider<Context> contextProvider, Provider<Bus> busProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public SecurityManager get() {
    // The three providers are called in the order context, bus, crashlytics on each call, so each
    // call returns a newly built SecurityManager.
    return newInstance(contextProvider.get(), busProvider.get(), crashlyticsProvider.get());
  }

  public static SecurityManager_Factory create(Provider<Context> contextProvider,
      Provider<Bus> busProvider, Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new SecurityManager_Factory(contextProvider, busProvider, crashlyticsProvider);
  }

  public static SecurityManager newInstance(Context context, Bus bus,
      FirebaseCrashlytics crashlytics) {
    return new SecurityManager(context, bus, crashlytics);
  }
}
