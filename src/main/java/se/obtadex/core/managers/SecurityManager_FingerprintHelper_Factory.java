/*
 * Builds SecurityManager.FingerprintHelper objects for Dagger from a single FirebaseCrashlytics
 * provider, resolved each time get() runs and passed to newInstance.
 */
package se.obtadex.core.managers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityManager_FingerprintHelper_Factory implements Factory<SecurityManager.FingerprintHelper> {
  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public SecurityManager_FingerprintHelper_Factory(
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public SecurityManager.FingerprintHelper get() {
    return newInstance(crashlyticsProvider.get());
  }

  public static SecurityManager_FingerprintHelper_Factory create(
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new SecurityManager_FingerprintHelper_Factory(crashlyticsProvider);
  }

  public static SecurityManager.FingerprintHelper newInstance(FirebaseCrashlytics crashlytics) {
    // This qualified new has no enclosing SecurityManager instance, so FingerprintHelper must be a
    // static nested class, and a helper can exist without any SecurityManager.
    return new SecurityManager.FingerprintHelper(crashlytics);
  }
}
