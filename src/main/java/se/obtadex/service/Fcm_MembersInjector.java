/*
 * Fills the SystemManager, NotificationsPreferences and FcmPreferences fields of an Fcm instance.
 * All three providers are held from construction, and create only wraps the constructor.
 * injectMembers draws one value from each provider per call and hands it to that field's static
 * setter. Each setter writes its field directly, so any one dependency can be set without the
 * others.
 */
package se.obtadex.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.FcmPreferences;
import se.obtadex.core.managers.NotificationsPreferences;
import se.obtadex.core.managers.SystemManager;

public final class Fcm_MembersInjector implements MembersInjector<Fcm> {
  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<NotificationsPreferences> notificationsPreferencesProvider;

  private final Provider<FcmPreferences> fcmPreferencesProvider;

  public Fcm_MembersInjector(Provider<SystemManager> systemManagerProvider,
      Provider<NotificationsPreferences> notificationsPreferencesProvider,
      Provider<FcmPreferences> fcmPreferencesProvider) {
    this.systemManagerProvider = systemManagerProvider;
    this.notificationsPreferencesProvider = notificationsPreferencesProvider;
    this.fcmPreferencesProvider = fcmPreferencesProvider;
  }

  public static MembersInjector<Fcm> create(Provider<SystemManager> systemManagerProvider,
      Provider<NotificationsPreferences> notificationsPreferencesProvider,
      Provider<FcmPreferences> fcmPreferencesProvider) {
    return new Fcm_MembersInjector(systemManagerProvider, notificationsPreferencesProvider, fcmPreferencesProvider);
  }

  @Override
  public void injectMembers(Fcm instance) {
    // Fields are set in declaration order. An exception from a provider leaves the later fields
    // unchanged, which means null on a fresh instance.
    injectSystemManager(instance, systemManagerProvider.get());
    injectNotificationsPreferences(instance, notificationsPreferencesProvider.get());
    injectFcmPreferences(instance, fcmPreferencesProvider.get());
  }

  /**
   * A plain field write, so Fcm's systemManager field must remain accessible from this package.
   */
  public static void injectSystemManager(Fcm instance, SystemManager systemManager) {
    instance.systemManager = systemManager;
  }

  public static void injectNotificationsPreferences(Fcm instance,
      NotificationsPreferences notificationsPreferences) {
    instance.notificationsPreferences = notificationsPreferences;
  }

  public static void injectFcmPreferences(Fcm instance, FcmPreferences fcmPreferences) {
    instance.fcmPreferences = fcmPreferences;
  }
}
