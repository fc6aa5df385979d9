/*
 * Supplies a Retrofit instance to the injection graph by taking an OkHttpClient and a Gson from
 * their providers and handing both to ApiModule.providesRetrofit. The class keeps no built result,
 * so every get() repeats the whole path, and any reuse has to come from how the providers passed
 * to create are wrapped.
 */
package se.obtadex.core.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvidesRetrofitFactory(
      ApiModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are resolved before the module method runs, so a failure while building
    // either dependency surfaces here and no Retrofit is built.
    return providesRetrofit(module, httpClientProvider.get(), gsonProvider.get());
  }

  public static ApiModule_ProvidesRetrofitFactory create(
      ApiModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider) {
    return new ApiModule_ProvidesRetrofitFactory(module, httpClientProvider, gsonProvider);
  }

  /** Proxies {@link ApiModule#providesRetrofit(OkHttpClient, Gson)}. */
  public static Retrofit providesRetrofit(ApiModule instance, OkHttpClient httpClient, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.providesRetrofit(httpClient, gson));
  }
}
