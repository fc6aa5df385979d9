/*
 * Builds a SocketFactory by handing an SSLContext, taken from its provider, to
 * SocketModule.providesSocketFactory, then null-checks the result. It stores only the module and
 * the provider, so every get() resolves the SSLContext and calls the module again.
 */
package se.obtadex.core.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

public final class SocketModule_ProvidesSocketFactoryFactory
    implements Factory<SocketFactory> {
  private final SocketModule module;

  private final Provider<SSLContext> sslContextProvider;

  public SocketModule_ProvidesSocketFactoryFactory(
      SocketModule module, Provider<SSLContext> sslContextProvider) {
    this.module = module;
    this.sslContextProvider = sslContextProvider;
  }

  @Override
  public SocketFactory get() {
    // The SSLContext is requested before the module method runs, so if obtaining it throws, no
    // SocketFactory is built.
    return providesSocketFactory(module, sslContextProvider.get());
  }

  public static SocketModule_ProvidesSocketFactoryFactory create(
      SocketModule module, Provider<SSLContext> sslContextProvider) {
    return new SocketModule_ProvidesSocketFactoryFactory(module, sslContextProvider);
  }

  /** Proxies {@link SocketModule#providesSocketFactory(SSLContext)}. */
  public static SocketFactory providesSocketFactory(
      SocketModule instance, SSLContext sslContext) {
    return Preconditions.checkNotNullFromProvides(instance.providesSocketFactory(sslContext));
  }
}
