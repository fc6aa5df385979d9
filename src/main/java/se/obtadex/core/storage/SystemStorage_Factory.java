/*
 * Dagger Factory for SystemStorage that holds four providers and resolves them only when get is
 * called. Each get obtains a context, SecurityManager, Gson and FirebaseCrashlytics from the
 * providers and constructs a new SystemStorage from them, while newInstance does the same with
 * instances the caller has already resolved. Unlike SystemDbHelperFactory, no null checks are made
 * on the providers or on what they return.
 */
package se.obtadex.core.storage;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.managers.SecurityManager;

public final class SystemStorage_Factory implements Factory<SystemStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<SecurityManager> mSecurityManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public SystemStorage_Factory(
      Provider<Context> contextProvider,
      Provider<SecurityManager> mSecurityManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.contextProvider = contextProvider;
    this.mSecurityManagerProvider = mSecurityManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  /**
   * Resolves the providers in argument order, each exactly once per call, and keeps no reference
   * to the SystemStorage it returns.
   */
  @Override
  public SystemStorage get() {
    return new SystemStorage(contextProvider.get(), mSecurityManagerProvider.get(), mGsonProvider.get(), crashlyticsProvider.get());
  }

  public static SystemStorage_Factory create(
      Provider<Context> contextProvider,
      Provider<SecurityManager> mSecurityManagerProvider, 
      Provider<Gson> mGsonProvider, 
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new SystemStorage_Factory(contextProvider, mSecurityManagerProvider, mGsonProvider, crashlyticsProvider);
  }

  public static SystemStorage newInstance(
      Context context,
      SecurityManager mSecurityManager,
      Gson mGson,
      FirebaseCrashlytics crashlytics) {
    return new SystemStorage(context, mSecurityManager, mGson, crashlytics);
  }
}
