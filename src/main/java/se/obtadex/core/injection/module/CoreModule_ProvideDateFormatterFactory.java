/*
 * Turns a DateFormatterFactory from the graph into a DateFormatter by passing it to
 * CoreModule.provideDateFormatter. The factory provider is resolved inside get() rather than when
 * this object is built, so constructing this class does not force the DateFormatterFactory to
 * exist yet.
 */
package se.obtadex.core.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import se.obtadex.core.DateFormatter;
import se.obtadex.core.DateFormatterFactory;

public final class CoreModule_ProvideDateFormatterFactory implements Factory<DateFormatter> {
  private final CoreModule module;

  private final Provider<DateFormatterFactory> dateFormatterFactoryProvider;

  public CoreModule_ProvideDateFormatterFactory(
      CoreModule module, Provider<DateFormatterFactory> dateFormatterFactoryProvider) {
    this.module = module;
    this.dateFormatterFactoryProvider = dateFormatterFactoryProvider;
  }

  @Override
  public DateFormatter get() {
    // The DateFormatterFactory is looked up again on each call, and whether it is the same
    // instance each time depends on how that provider is scoped.
    return provideDateFormatter(module, dateFormatterFactoryProvider.get());
  }

  public static CoreModule_ProvideDateFormatterFactory create(
      CoreModule module, Provider<DateFormatterFactory> dateFormatterFactoryProvider) {
    return new CoreModule_ProvideDateFormatterFactory(module, dateFormatterFactoryProvider);
  }

  /** Proxies {@link CoreModule#provideDateFormatter(DateFormatterFactory)}. */
  public static DateFormatter provideDateFormatter(
      CoreModule instance, DateFormatterFactory dateFormatterFactory) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideDateFormatter(dateFormatterFactory));
  }
}
