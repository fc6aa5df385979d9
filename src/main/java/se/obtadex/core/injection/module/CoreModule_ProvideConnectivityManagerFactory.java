/*
 * Supplies the ConnectivityManager that CoreModule.provideConnectivityManager derives from the
 * Application, and the Application is fetched from a provider on every get(). The static
 * provideConnectivityManager lets a caller that already holds a CoreModule and an Application skip
 * the provider step.
 */
package se.obtadex.core.injection.module;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideConnectivityManagerFactory
    implements Factory<ConnectivityManager> {
  private final CoreModule module;

  private final Provider<Application> applicationProvider;

  public CoreModule_ProvideConnectivityManagerFactory(
      CoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityManager get() {
    return provideConnectivityManager(module, applicationProvider.get());
  }

  public static CoreModule_ProvideConnectivityManagerFactory create(
      CoreModule module, Provider<Application> applicationProvider) {
    return new CoreModule_ProvideConnectivityManagerFactory(module, applicationProvider);
  }

  /** Proxies {@link CoreModule#provideConnectivityManager(Application)}. */
  public static ConnectivityManager provideConnectivityManager(
      CoreModule instance, Application application) {
    // A null result is rejected with a NullPointerException, so ConnectivityManager values
    // injected through this path are never null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideConnectivityManager(application));
  }
}
