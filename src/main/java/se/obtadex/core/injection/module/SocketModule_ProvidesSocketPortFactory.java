/*
 * Supplies the socket port from SocketModule.providesSocketPort.
 */
package se.obtadex.core.injection.module;

import dagger.internal.Factory;

public final class SocketModule_ProvidesSocketPortFactory implements Factory<Integer> {
  private final SocketModule module;

  public SocketModule_ProvidesSocketPortFactory(SocketModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return providesSocketPort(module);
  }

  public static SocketModule_ProvidesSocketPortFactory create(SocketModule module) {
    return new SocketModule_ProvidesSocketPortFactory(module);
  }

  /** Proxies {@link SocketModule#providesSocketPort()}. */
  public static int providesSocketPort(SocketModule instance) {
    // The module returns a primitive int, which cannot be null, so unlike the other factories here
    // this one applies no null check, and get() boxes the value to Integer to fit the Factory
    // interface.
    return instance.providesSocketPort();
  }
}
