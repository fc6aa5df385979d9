/*
 * Builds ApiManager instances for Dagger from seven providers captured at construction. Each get()
 * call asks every provider for a value at that moment and passes the values to newInstance, which
 * calls the ApiManager constructor directly. The static create method wraps the same providers.
 * Callers that already hold the seven values can call newInstance and skip the providers. Nothing
 * is cached here, so every get() call constructs a new ApiManager.
 */
package se.obtadex.core.api;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.api.models.ErrorUtils;
import se.obtadex.core.managers.FcmPreferences;
import se.obtadex.core.managers.SecurityManager;

public final class ApiManager_Factory implements Factory<ApiManager> {
  /**
   * Each provider is read only inside get(), once per call, never in the constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SecurityManager> securityManagerProvider;

  private final Provider<Bus> busProvider;

  private final Provider<ApiService> serviceProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<FcmPreferences> fcmPreferencesProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public ApiManager_Factory(
      Provider<Context> contextProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<Bus> busProvider,
      Provider<ApiService> serviceProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<FcmPreferences> fcmPreferencesProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.contextProvider = contextProvider;
    this.securityManagerProvider = securityManagerProvider;
    this.busProvider = busProvider;
    this.serviceProvider = serviceProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.fcmPreferencesProvider = fcmPreferencesProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public ApiManager get() {
    // Values are resolved here, at call time, so a provider that yields a new object each time
    // gives every ApiManager its own instance. The argument order must match the ApiManager
    // constructor.
    return newInstance(contextProvider.get(), securityManagerProvider.get(), busProvider.get(), serviceProvider.get(), errorUtilsProvider.get(), fcmPreferencesProvider.get(), crashlyticsProvider.get());
  }

  /**
   * Equivalent to calling the constructor. It exists so generated wiring code can obtain the
   * factory through a static method.
   */
  public static ApiManager_Factory create(
      Provider<Context> contextProvider,
      Provider<SecurityManager> securityManagerProvider,
      Provider<Bus> busProvider,
      Provider<ApiService> serviceProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<FcmPreferences> fcmPreferencesProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new ApiManager_Factory(contextProvider, securityManagerProvider, busProvider, serviceProvider, errorUtilsProvider, fcmPreferencesProvider, crashlyticsProvider);
  }

  /**
   * Passes its arguments straight to the ApiManager constructor without any null check, so this
   * path needs no providers at all.
   */
  public static ApiManager newInstance(Context context, SecurityManager securityManager, Bus bus,
      ApiService service, ErrorUtils errorUtils, FcmPreferences fcmPreferences,
      FirebaseCrashlytics crashlytics) {
    return new ApiManager(context, securityManager, bus, service, errorUtils, fcmPreferences, crashlytics);
  }
}
