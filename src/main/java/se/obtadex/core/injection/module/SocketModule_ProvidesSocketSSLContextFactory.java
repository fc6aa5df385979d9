/*
 * Supplies the SSLContext produced by SocketModule.providesSocketSSLContext, with no dependencies
 * of its own. This class keeps no context between calls, so each get() asks the module again, and
 * a null result is rejected with a NullPointerException.
 */
package se.obtadex.core.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.net.ssl.SSLContext;

public final class SocketModule_ProvidesSocketSSLContextFactory
    implements Factory<SSLContext> {
  private final SocketModule module;

  public SocketModule_ProvidesSocketSSLContextFactory(SocketModule module) {
    this.module = module;
  }

  @Override
  public SSLContext get() {
    return providesSocketSSLContext(module);
  }

  public static SocketModule_ProvidesSocketSSLContextFactory create(SocketModule module) {
    return new SocketModule_ProvidesSocketSSLContextFactory(module);
  }

  /** Proxies {@link SocketModule#providesSocketSSLContext()}. */
  public static SSLContext providesSocketSSLContext(SocketModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesSocketSSLContext());
  }
}
