/*
 * Hands out the FirebaseAnalytics object that CoreModule.provideAnalytics builds from the
 * Application taken from its provider. Each get() looks up the Application again and calls the
 * module again, and this class stores nothing between calls.
 */
package se.obtadex.core.injection.module;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final CoreModule module;

  private final Provider<Application> applicationProvider;

  public CoreModule_ProvideAnalyticsFactory(
      CoreModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideAnalytics(module, applicationProvider.get());
  }

  public static CoreModule_ProvideAnalyticsFactory create(
      CoreModule module, Provider<Application> applicationProvider) {
    return new CoreModule_ProvideAnalyticsFactory(module, applicationProvider);
  }

  /** Proxies {@link CoreModule#provideAnalytics(Application)}. */
  public static FirebaseAnalytics provideAnalytics(CoreModule instance, Application application) {
    // A null return from the module method becomes a NullPointerException here instead of reaching
    // code that injects FirebaseAnalytics.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics(application));
  }
}
