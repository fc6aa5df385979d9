/*
 * Supplies the Gson built by SocketModule.provideGson. get() calls the static provideGson with the
 * held module, which rejects a null result with a NullPointerException, and no instance is kept,
 * so each call reaches the module method again.
 */
package se.obtadex.core.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SocketModule_ProvideGsonFactory implements Factory<Gson> {
  private final SocketModule module;

  public SocketModule_ProvideGsonFactory(SocketModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static SocketModule_ProvideGsonFactory create(SocketModule module) {
    return new SocketModule_ProvideGsonFactory(module);
  }

  /** Proxies {@link SocketModule#provideGson()}. */
  public static Gson provideGson(SocketModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
