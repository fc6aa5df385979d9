/*
 * Sets the four injected fields of SystemSettingsFragment from Dagger providers. injectMembers
 * asks each provider for a value on every call and hands it to a static method that writes the
 * fragment's field directly. That direct write requires those fields to stay non-private and in
 * this package. Fields are set in the order systemManager, notificationsPreferences,
 * settingsPreferences, then mBus.
 */
package se.obtadex.screens.settings.system;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import se.obtadex.core.managers.NotificationsPreferences;
import se.obtadex.core.managers.SettingsPreferences;
import se.obtadex.core.managers.SystemManager;

public final class SystemSettingsFragment_MembersInjector implements MembersInjector<SystemSettingsFragment> {
  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<NotificationsPreferences> notificationsPreferencesProvider;

  private final Provider<SettingsPreferences> settingsPreferencesProvider;

  private final Provider<Bus> mBusProvider;

  /**
   * Only stores the providers; no values are fetched until injectMembers runs.
   */
  public SystemSettingsFragment_MembersInjector(Provider<SystemManager> systemManagerProvider,
      Provider<NotificationsPreferences> notificationsPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Bus> mBusProvider) {
    this.systemManagerProvider = systemManagerProvider;
    this.notificationsPreferencesProvider = notificationsPreferencesProvider;
    this.settingsPreferencesProvider = settingsPreferencesProvider;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<SystemSettingsFragment> create(
      Provider<SystemManager> systemManagerProvider,
      Provider<NotificationsPreferences> notificationsPreferencesProvider,
      Provider<SettingsPreferences> settingsPreferencesProvider, Provider<Bus> mBusProvider) {
    return new SystemSettingsFragment_MembersInjector(systemManagerProvider, notificationsPreferencesProvider, settingsPreferencesProvider, mBusProvider);
  }

  @Override
  public void injectMembers(SystemSettingsFragment instance) {
    injectSystemManager(instance, systemManagerProvider.get());
    injectNotificationsPreferences(instance, notificationsPreferencesProvider.get());
    injectSettingsPreferences(instance, settingsPreferencesProvider.get());
    injectMBus(instance, mBusProvider.get());
  }

  /**
   * The annotation names the field this method writes, and it must match that field's declared
   * name in the fragment.
   */
  @InjectedFieldSignature("se.obtadex.screens.settings.system.SystemSettingsFragment.systemManager")
  public static void injectSystemManager(SystemSettingsFragment instance,
      SystemManager systemManager) {
    instance.systemManager = systemManager;
  }

  @InjectedFieldSignature("se.obtadex.screens.settings.system.SystemSettingsFragment.notificationsPreferences")
  public static void injectNotificationsPreferences(SystemSettingsFragment instance,
      NotificationsPreferences notificationsPreferences) {
    instance.notificationsPreferences = notificationsPreferences;
  }

  @InjectedFieldSignature("se.obtadex.screens.settings.system.SystemSettingsFragment.settingsPreferences")
  public static void injectSettingsPreferences(SystemSettingsFragment instance,
      SettingsPreferences settingsPreferences) {
    instance.settingsPreferences = settingsPreferences;
  }

  @InjectedFieldSignature("se.obtadex.screens.settings.system.SystemSettingsFragment.mBus")
  public static void injectMBus(SystemSettingsFragment instance, Bus mBus) {
    instance.mBus = mBus;
  }
}
