/*
 * Builds SystemDbHelper instances for a caller-supplied object id, pairing it with a context,
 * SystemManager and SettingsPreferences pulled from injected providers on each create call. Nulls
 * are rejected both when the providers are injected and again when each dependency is resolved.
 */
package se.obtadex.core.storage;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;

public final class SystemDbHelperFactory {
  private final Provider<Context> contextProvider;

  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  @Inject
  public SystemDbHelperFactory(
      @Named("applicationContext") Provider<Context> contextProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider) {
    this.contextProvider = checkNotNull(contextProvider, 1);
    this.systemManagerProvider = checkNotNull(systemManagerProvider, 2);
    this.settingsPreferencesProvider = checkNotNull(settingsPreferencesProvider, 3);
  }

  /**
   * Example: create(null) fails with argument index 2, because the indices follow the
   * SystemDbHelper constructor order rather than this factory's constructor order.
   */
  public SystemDbHelper create(String objectId) {
    return new SystemDbHelper(
      checkNotNull(contextProvider.get(), 1),
      checkNotNull(objectId, 2),
      checkNotNull(systemManagerProvider.get(), 3),
      checkNotNull(settingsPreferencesProvider.get(), 4));
  }

  /**
   * Returns the reference unchanged; a null throws NullPointerException whose message names the
   * index.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException(
          "@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
              + argumentIndex);
    }
    return reference;
  }
}
