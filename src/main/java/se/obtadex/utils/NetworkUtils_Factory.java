/*
 * Builds NetworkUtils objects from providers of SettingsPreferences, SystemManager and
 * ConnectivityManager. The factory keeps the three providers, and create only wraps the
 * constructor. Each get call fetches one value from every provider and passes them to newInstance,
 * which calls the NetworkUtils constructor. Nothing here caches the result, so two get calls give
 * two separate objects.
 */
package se.obtadex.utils;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;

public final class NetworkUtils_Factory implements Factory<NetworkUtils> {
  private final Provider<SettingsPreferences> preferencesProvider;

  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public NetworkUtils_Factory(Provider<SettingsPreferences> preferencesProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.systemManagerProvider = systemManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public NetworkUtils get() {
    // Arguments are fetched in constructor order, and a failing provider stops construction before
    // any object is made.
    return newInstance(preferencesProvider.get(), systemManagerProvider.get(), connectivityManagerProvider.get());
  }

  public static NetworkUtils_Factory create(Provider<SettingsPreferences> preferencesProvider,
      Provider<SystemManager> systemManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new NetworkUtils_Factory(preferencesProvider, systemManagerProvider, connectivityManagerProvider);
  }

  /**
   * Builds a NetworkUtils from values already in hand, with no provider involved.
   */
  public static NetworkUtils newInstance(SettingsPreferences preferences,
      SystemManager systemManager, ConnectivityManager connectivityManager) {
    return new NetworkUtils(preferences, systemManager, connectivityManager);
  }
}
