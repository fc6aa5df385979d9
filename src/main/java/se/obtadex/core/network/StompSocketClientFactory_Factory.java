/*
 * Dagger factory that builds a StompSocketClientFactory from two providers. get hands over the
 * providers themselves rather than their values. Socket factories and Crashlytics instances are
 * therefore resolved later, once per StompSocketClient created.
 */
package se.obtadex.core.network;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;

import javax.inject.Provider;
import javax.net.SocketFactory;

public final class StompSocketClientFactory_Factory implements Factory<StompSocketClientFactory> {
  private final Provider<SocketFactory> mSocketFactoryProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public StompSocketClientFactory_Factory(Provider<SocketFactory> mSocketFactoryProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.mSocketFactoryProvider = mSocketFactoryProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public StompSocketClientFactory get() {
    // There are no get() calls here: StompSocketClientFactory keeps the providers, and its
    // constructor throws NullPointerException if either one is null.
    return newInstance(mSocketFactoryProvider, crashlyticsProvider);
  }

  public static StompSocketClientFactory_Factory create(
      Provider<SocketFactory> mSocketFactoryProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new StompSocketClientFactory_Factory(mSocketFactoryProvider, crashlyticsProvider);
  }

  /**
   * Builds directly from the given providers, without the holder instance that create returns.
   */
  public static StompSocketClientFactory newInstance(Provider<SocketFactory> mSocketFactoryProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new StompSocketClientFactory(mSocketFactoryProvider, crashlyticsProvider);
  }
}
