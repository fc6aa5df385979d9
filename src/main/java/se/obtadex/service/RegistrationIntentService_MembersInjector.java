/*
 * Fills the NotificationsPreferences, FcmPreferences and Bus fields of a
 * RegistrationIntentService. The three providers are kept from construction, and create is a thin
 * wrapper around the constructor. On each injectMembers call, one value is taken from every
 * provider and given to the matching static setter, which assigns the service's package-visible
 * field. These are the fields onHandleIntent reads, so injection must finish before it runs.
 */
package se.obtadex.service;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.FcmPreferences;
import se.obtadex.core.managers.NotificationsPreferences;

public final class RegistrationIntentService_MembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<NotificationsPreferences> notificationsPreferencesProvider;

  private final Provider<FcmPreferences> fcmPreferencesProvider;

  private final Provider<Bus> busProvider;

  public RegistrationIntentService_MembersInjector(
      Provider<NotificationsPreferences> notificationsPreferencesProvider,
      Provider<FcmPreferences> fcmPreferencesProvider, Provider<Bus> busProvider) {
    this.notificationsPreferencesProvider = notificationsPreferencesProvider;
    this.fcmPreferencesProvider = fcmPreferencesProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(
      Provider<NotificationsPreferences> notificationsPreferencesProvider,
      Provider<FcmPreferences> fcmPreferencesProvider, Provider<Bus> busProvider) {
    return new RegistrationIntentService_MembersInjector(notificationsPreferencesProvider, fcmPreferencesProvider, busProvider);
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    // Order is notificationsPreferences, fcmPreferences, then bus. If a provider fails, the fields
    // after it stay null and the service would fail on first use.
    injectNotificationsPreferences(instance, notificationsPreferencesProvider.get());
    injectFcmPreferences(instance, fcmPreferencesProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectNotificationsPreferences(RegistrationIntentService instance,
      NotificationsPreferences notificationsPreferences) {
    // Writes the field directly, so the service's field must not become private.
    instance.notificationsPreferences = notificationsPreferences;
  }

  public static void injectFcmPreferences(RegistrationIntentService instance,
      FcmPreferences fcmPreferences) {
    instance.fcmPreferences = fcmPreferences;
  }

  public static void injectBus(RegistrationIntentService instance, Bus bus) {
    instance.bus = bus;
  }
}
