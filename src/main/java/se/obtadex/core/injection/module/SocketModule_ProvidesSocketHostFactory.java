/*
 * Supplies the socket host as a String from SocketModule.providesSocketHost. Because the binding
 * type is plain String, the null check matters: a missing host throws NullPointerException here
 * instead of being injected as null.
 */
package se.obtadex.core.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SocketModule_ProvidesSocketHostFactory implements Factory<String> {
  private final SocketModule module;

  public SocketModule_ProvidesSocketHostFactory(SocketModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return providesSocketHost(module);
  }

  public static SocketModule_ProvidesSocketHostFactory create(SocketModule module) {
    return new SocketModule_ProvidesSocketHostFactory(module);
  }

  /** Proxies {@link SocketModule#providesSocketHost()}. */
  public static String providesSocketHost(SocketModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesSocketHost());
  }
}
