/*
 * Supplies the Gson that CoreModule.provideGson builds. It calls the module method on every get()
 * and fails with a NullPointerException if that method returns null, and the static provideGson
 * allows the same call without a factory instance.
 */
package se.obtadex.core.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideGsonFactory implements Factory<Gson> {
  private final CoreModule module;

  public CoreModule_ProvideGsonFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static CoreModule_ProvideGsonFactory create(CoreModule module) {
    return new CoreModule_ProvideGsonFactory(module);
  }

  /** Proxies {@link CoreModule#provideGson()}. */
  public static Gson provideGson(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
