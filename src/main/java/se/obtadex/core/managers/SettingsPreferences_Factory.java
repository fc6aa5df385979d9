/*
 * Lets Dagger create SettingsPreferences from providers for a Context, FirebaseCrashlytics and the
 * event bus. get() resolves all three on each call and passes them to newInstance, which calls the
 * constructor. The SystemManager factory takes these objects through its settings provider.
 */
package se.obtadex.core.managers;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsPreferences_Factory implements Factory<SettingsPreferences> {
  private final Provider<Context> mContextProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  private final Provider<Bus> mBusProvider;

  public SettingsPreferences_Factory(Provider<Context> mContextProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider, Provider<Bus> mBusProvider) {
    this.mContextProvider = mContextProvider;
    this.crashlyticsProvider = crashlyticsProvider;
    this.mBusProvider = mBusProvider;
  }

  @Override
  public SettingsPreferences get() {
    // Crashlytics is fetched before the bus here, which is the reverse of the
    // NotificationsPreferences factory, because this constructor lists them in that order.
    return newInstance(mContextProvider.get(), crashlyticsProvider.get(), mBusProvider.get());
  }

  public static SettingsPreferences_Factory create(Provider<Context> mContextProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider, Provider<Bus> mBusProvider) {
    return new SettingsPreferences_Factory(mContextProvider, crashlyticsProvider, mBusProvider);
  }

  public static SettingsPreferences newInstance(Context context, FirebaseCrashlytics crashlytics,
      Bus bus) {
    // All three types differ, so swapping two arguments fails to compile instead of passing the
    // wrong object.
    return new SettingsPreferences(context, crashlytics, bus);
  }
}
