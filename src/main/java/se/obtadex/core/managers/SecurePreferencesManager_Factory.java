/*
 * Builds SecurePreferencesManager objects for Dagger from four providers: Context,
 * SecurityManager, FirebaseCrashlytics and the event bus. Nothing is resolved when the factory is
 * created. Each get() fetches all four and passes them through newInstance, so this manager
 * depends on whatever the SecurityManager binding supplies.
 */
package se.obtadex.core.managers;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurePreferencesManager_Factory implements Factory<SecurePreferencesManager> {
  private final Provider<Context> contextProvider;

  /**
   * This SecurityManager is the class in this package, not java.lang.SecurityManager, because a
   * type in the same package takes precedence over the implicit java.lang import.
   */
  private final Provider<SecurityManager> securityManagerProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  private final Provider<Bus> busProvider;

  public SecurePreferencesManager_Factory(Provider<Context> contextProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider, Provider<Bus> busProvider) {
    this.contextProvider = contextProvider;
    this.securityManagerProvider = securityManagerProvider;
    this.crashlyticsProvider = crashlyticsProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SecurePreferencesManager get() {
    // The four providers are called in constructor order on every call, so resolving a
    // SecurePreferencesManager also resolves a SecurityManager, which its own factory builds from
    // Context, Bus and Crashlytics.
    return newInstance(contextProvider.get(), securityManagerProvider.get(), crashlyticsProvider.get(), busProvider.get());
  }

  public static SecurePreferencesManager_Factory create(Provider<Context> contextProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider, Provider<Bus> busProvider) {
    return new SecurePreferencesManager_Factory(contextProvider, securityManagerProvider, crashlyticsProvider, busProvider);
  }

  public static SecurePreferencesManager newInstance(Context context,
      SecurityManager securityManager, FirebaseCrashlytics crashlytics, Bus bus) {
    return new SecurePreferencesManager(context, securityManager, crashlytics, bus);
  }
}
