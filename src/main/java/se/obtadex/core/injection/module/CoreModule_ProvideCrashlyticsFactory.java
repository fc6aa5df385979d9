/*
 * Supplies FirebaseCrashlytics by calling CoreModule.provideCrashlytics on the held module each
 * time get() runs, and null-checks the result. It needs no other bindings, so create takes only
 * the module.
 */
package se.obtadex.core.injection.module;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideCrashlyticsFactory implements Factory<FirebaseCrashlytics> {
  private final CoreModule module;

  public CoreModule_ProvideCrashlyticsFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public FirebaseCrashlytics get() {
    return provideCrashlytics(module);
  }

  public static CoreModule_ProvideCrashlyticsFactory create(CoreModule module) {
    return new CoreModule_ProvideCrashlyticsFactory(module);
  }

  /** Proxies {@link CoreModule#provideCrashlytics()}. */
  public static FirebaseCrashlytics provideCrashlytics(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCrashlytics());
  }
}
