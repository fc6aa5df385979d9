/*
 * Builds a LogEntriesAdapter for a list of entries and supplies four injected dependencies: the
 * application context, system manager, system state manager and date formatter. The constructor
 * keeps only the providers, so each create call asks every provider again, and the adapter gets
 * whatever each one returns at that moment.
 */
package se.obtadex.log.components;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import se.obtadex.core.DateFormatter;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.core.managers.SystemStateManager;
import se.obtadex.log.model.LogEntry;

public final class LogEntriesAdapterFactory {
  private final Provider<Context> mContextProvider;

  private final Provider<SystemManager> mSystemManagerProvider;

  private final Provider<SystemStateManager> mSystemStateManagerProvider;

  private final Provider<DateFormatter> dateFormatterProvider;

  @Inject
  public LogEntriesAdapterFactory(
      @Named("applicationContext") Provider<Context> mContextProvider,
      Provider<SystemManager> mSystemManagerProvider,
      Provider<SystemStateManager> mSystemStateManagerProvider,
      Provider<DateFormatter> dateFormatterProvider) {
    this.mContextProvider = checkNotNull(mContextProvider, 1);
    this.mSystemManagerProvider = checkNotNull(mSystemManagerProvider, 2);
    this.mSystemStateManagerProvider = checkNotNull(mSystemStateManagerProvider, 3);
    this.dateFormatterProvider = checkNotNull(dateFormatterProvider, 4);
  }

  /**
   * Each provider value and the list are checked before the adapter is built. A null fails with
   * the argument's index: 1 to 4 for the dependencies, as numbered in the constructor, and 5 for
   * entries.
   */
  public LogEntriesAdapter create(List<? extends LogEntry> entries) {
    return new LogEntriesAdapter(
        checkNotNull(mContextProvider.get(), 1),
        checkNotNull(mSystemManagerProvider.get(), 2),
        checkNotNull(mSystemStateManagerProvider.get(), 3),
        checkNotNull(dateFormatterProvider.get(), 4),
        checkNotNull(entries, 5));
  }

  /**
   * Returns the reference unchanged, or throws with the index so the message names the argument
   * that was null.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
