/*
 * Supplies an Otto Bus by delegating to CoreModule.provideBus, with no other dependencies. It
 * keeps no Bus itself, so whether injectors share one depends on the module method or on scoping
 * outside this class.
 */
package se.obtadex.core.injection.module;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideBusFactory implements Factory<Bus> {
  private final CoreModule module;

  public CoreModule_ProvideBusFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return provideBus(module);
  }

  public static CoreModule_ProvideBusFactory create(CoreModule module) {
    return new CoreModule_ProvideBusFactory(module);
  }

  /** Proxies {@link CoreModule#provideBus()}. */
  public static Bus provideBus(CoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBus());
  }
}
