/*
 * Provides a Context by taking the Application from its provider and passing it to
 * CoreModule.provideContext, with a null check on the result.
 */
package se.obtadex.core.injection.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideContextFactory implements Factory<Context> {
  private final CoreModule module;

  /**
   * The Application is obtained only when get() runs, not when the factory is constructed.
   */
  private final Provider<Application> applicationProvider;

  public CoreModule_ProvideContextFactory(CoreModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // Each call fetches the Application again and passes it through the module. Nothing is stored
    // between calls.
    return provideContext(module, applicationProvider.get());
  }

  public static CoreModule_ProvideContextFactory create(CoreModule module,
      Provider<Application> applicationProvider) {
    return new CoreModule_ProvideContextFactory(module, applicationProvider);
  }

  /** Proxies {@link CoreModule#provideContext(Application)}. */
  public static Context provideContext(CoreModule instance, Application application) {
    // If the module returns null, this throws NullPointerException instead of handing on a missing
    // Context.
    return Preconditions.checkNotNullFromProvides(instance.provideContext(application));
  }
}
