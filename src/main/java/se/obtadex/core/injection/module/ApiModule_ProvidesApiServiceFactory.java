/*
 * Provides ApiService by taking a Retrofit from its provider and passing it to
 * ApiModule.providesApiService, with a null check on the result.
 */
package se.obtadex.core.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import se.obtadex.core.api.ApiService;

public final class ApiModule_ProvidesApiServiceFactory implements Factory<ApiService> {
  private final ApiModule module;

  /**
   * This is a provider rather than a Retrofit instance, so the Retrofit is obtained only when an
   * ApiService is requested.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvidesApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    // The Retrofit provider is asked for a Retrofit on every call. Whether that gives the same
    // Retrofit each time depends on how that provider is bound.
    return providesApiService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvidesApiServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvidesApiServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#providesApiService(Retrofit)}. */
  public static ApiService providesApiService(ApiModule instance, Retrofit retrofit) {
    // The static form lets callers supply a Retrofit directly. A null result from the module
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesApiService(retrofit));
  }
}
