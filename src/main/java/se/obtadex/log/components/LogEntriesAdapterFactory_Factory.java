/*
 * Dagger Factory for LogEntriesAdapterFactory. Its get() does not resolve the providers; it hands
 * the four providers themselves to the new LogEntriesAdapterFactory. No context, manager or
 * formatter is fetched until that factory's create is called. Each get() returns a new instance,
 * and create() and newInstance() are static entry points for building either factory directly.
 */
package se.obtadex.log.components;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.DateFormatter;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;

public final class LogEntriesAdapterFactory_Factory implements Factory<LogEntriesAdapterFactory> {
  private final Provider<Context> mContextProvider;

  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<SystemStateManager> mSystemStateManagerProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  /**
   * Stores the providers without null checks; a null provider surfaces only when
   * LogEntriesAdapterFactory's constructor checks it.
   */
  public LogEntriesAdapterFactory_Factory(
      Provider<Context> mContextProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SystemStateManager> mSystemStateManagerProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    this.mContextProvider = mContextProvider;
    this.mSystemManagerProvider = mSystemManagerProvider;
    this.mSystemStateManagerProvider = mSystemStateManagerProvider;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  @Override
  public LogEntriesAdapterFactory get() {
    // Passes the providers, not their values, so each lookup waits until
    // LogEntriesAdapterFactory.create.
    return newInstance(
        mContextProvider, mSystemManagerProvider, mSystemStateManagerProvider, dateFormatterProvider);
  }

  public static LogEntriesAdapterFactory_Factory create(
      Provider<Context> mContextProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SystemStateManager> mSystemStateManagerProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    return new LogEntriesAdapterFactory_Factory(
        mContextProvider, mSystemManagerProvider, mSystemStateManagerProvider, dateFormatterProvider);
  }

  public static LogEntriesAdapterFactory newInstance(
      Provider<Context> mContextProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SystemStateManager> mSystemStateManagerProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    return new LogEntriesAdapterFactory(
        mContextProvider, mSystemManagerProvider, mSystemStateManagerProvider, dateFormatterProvider);
  }
}
