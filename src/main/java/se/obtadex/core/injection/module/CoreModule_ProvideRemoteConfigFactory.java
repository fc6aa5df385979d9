/*
 * Supplies FirebaseRemoteConfig by delegating to CoreModule.provideRemoteConfig each time get() is
 * called.
 */
package se.obtadex.core.injection.module;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideRemoteConfigFactory
    implements Factory<FirebaseRemoteConfig> {
  private final CoreModule module;

  public CoreModule_ProvideRemoteConfigFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    return provideRemoteConfig(module);
  }

  public static CoreModule_ProvideRemoteConfigFactory create(CoreModule module) {
    return new CoreModule_ProvideRemoteConfigFactory(module);
  }

  /** Proxies {@link CoreModule#provideRemoteConfig()}. */
  public static FirebaseRemoteConfig provideRemoteConfig(CoreModule instance) {
    // The null check runs on every call, so a module method that returns null throws
    // NullPointerException at injection time rather than later, when the config is first read.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfig());
  }
}
