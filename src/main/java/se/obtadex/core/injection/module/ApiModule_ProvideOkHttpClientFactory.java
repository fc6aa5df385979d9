/*
 * Provides the OkHttpClient by calling ApiModule.provideOkHttpClient and rejecting a null result.
 */
package se.obtadex.core.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_ProvideOkHttpClientFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so each get() asks the module again.
    return provideOkHttpClient(module);
  }

  public static ApiModule_ProvideOkHttpClientFactory create(ApiModule module) {
    return new ApiModule_ProvideOkHttpClientFactory(module);
  }

  /** Proxies {@link ApiModule#provideOkHttpClient()}. */
  public static OkHttpClient provideOkHttpClient(ApiModule instance) {
    // A null from the module becomes a NullPointerException here instead of reaching whoever uses
    // the client.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient());
  }
}
