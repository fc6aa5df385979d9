/*
 * Provides NotificationsPreferences to Dagger by storing providers for a Context, the Otto event
 * bus and FirebaseCrashlytics. get() resolves all three at call time and passes them to
 * newInstance, so each call yields a new NotificationsPreferences.
 */
package se.obtadex.core.managers;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsPreferences_Factory implements Factory<NotificationsPreferences> {
  private final Provider<Context> mContextProvider;

  private final Provider<Bus> mBusProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public NotificationsPreferences_Factory(Provider<Context> mContextProvider,
      Provider<Bus> mBusProvider, Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.mContextProvider = mContextProvider;
    this.mBusProvider = mBusProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public NotificationsPreferences get() {
    // The Context is resolved first, then the bus, then Crashlytics, in the order the constructor
    // takes them.
    return newInstance(mContextProvider.get(), mBusProvider.get(), crashlyticsProvider.get());
  }

  public static NotificationsPreferences_Factory create(Provider<Context> mContextProvider,
      Provider<Bus> mBusProvider, Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new NotificationsPreferences_Factory(mContextProvider, mBusProvider, crashlyticsProvider);
  }

  public static NotificationsPreferences newInstance(Context context, Bus bus,
      FirebaseCrashlytics crashlytics) {
    // The order here is context, bus, crashlytics; SettingsPreferences takes the last two the
    // other way round, so check the order when copying this call.
    return new NotificationsPreferences(context, bus, crashlytics);
  }
}
