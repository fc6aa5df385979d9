/*
 * Dagger factory for SystemSocket. It keeps one provider per constructor argument and, on each
 * get, resolves all eight and builds a new SystemSocket. create wraps the providers, while
 * newInstance builds directly from already resolved values.
 */
package se.obtadex.core.network;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.managers.SecurityManager;

public final class SystemSocket_Factory implements Factory<SystemSocket> {
  private final Provider<Context> mContextProvider;

  private final Provider<SecurityManager> mSecurityManagerProvider;

  private final Provider<String> hostProvider;

  /**
   * Boxed because providers hold objects. newInstance takes an int, so a null port from this
   * provider throws NullPointerException on unboxing.
   */
  private final Provider<Integer> portProvider;

  private final Provider<Bus> busProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Resolved once per SystemSocket, so each socket holds one StompSocketClientFactory, which in
   * turn makes a new client on each of its create calls.
   */
  private final Provider<StompSocketClientFactory> stompSocketClientFactoryProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  public SystemSocket_Factory(Provider<Context> mContextProvider,
      Provider<SecurityManager> mSecurityManagerProvider, Provider<String> hostProvider,
      Provider<Integer> portProvider, Provider<Bus> busProvider, Provider<Gson> gsonProvider,
      Provider<StompSocketClientFactory> stompSocketClientFactoryProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.mContextProvider = mContextProvider;
    this.mSecurityManagerProvider = mSecurityManagerProvider;
    this.hostProvider = hostProvider;
    this.portProvider = portProvider;
    this.busProvider = busProvider;
    this.gsonProvider = gsonProvider;
    this.stompSocketClientFactoryProvider = stompSocketClientFactoryProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  @Override
  public SystemSocket get() {
    // Every provider is asked again on each call and nothing is cached here. Whether instances are
    // shared between sockets depends only on the providers' own bindings.
    return newInstance(mContextProvider.get(), mSecurityManagerProvider.get(), hostProvider.get(), portProvider.get(), busProvider.get(), gsonProvider.get(), stompSocketClientFactoryProvider.get(), crashlyticsProvider.get());
  }

  public static SystemSocket_Factory create(Provider<Context> mContextProvider,
      Provider<SecurityManager> mSecurityManagerProvider, Provider<String> hostProvider,
      Provider<Integer> portProvider, Provider<Bus> busProvider, Provider<Gson> gsonProvider,
      Provider<StompSocketClientFactory> stompSocketClientFactoryProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    return new SystemSocket_Factory(mContextProvider, mSecurityManagerProvider, hostProvider, portProvider, busProvider, gsonProvider, stompSocketClientFactoryProvider, crashlyticsProvider);
  }

  /**
   * Arguments are passed by position, so their order must match SystemSocket's constructor
   * exactly. A mix-up between same-typed parameters would compile without error.
   */
  public static SystemSocket newInstance(Context mContext, SecurityManager mSecurityManager,
      String host, int port, Bus bus, Gson gson,
      StompSocketClientFactory stompSocketClientFactory, FirebaseCrashlytics crashlytics) {
    return new SystemSocket(mContext, mSecurityManager, host, port, bus, gson, stompSocketClientFactory, crashlytics);
  }
}
