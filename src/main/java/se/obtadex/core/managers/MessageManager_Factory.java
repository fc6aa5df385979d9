/*
 * Builds MessageManager objects for Dagger from two providers, one for SystemManager and one for
 * the event bus. get() resolves both on each call and hands them to newInstance, which calls the
 * constructor.
 */
package se.obtadex.core.managers;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageManager_Factory implements Factory<MessageManager> {
  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<Bus> busProvider;

  public MessageManager_Factory(Provider<SystemManager> systemManagerProvider,
      Provider<Bus> busProvider) {
    this.systemManagerProvider = systemManagerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public MessageManager get() {
    // SystemManager is fetched before the bus, matching the constructor's parameter order; both
    // are requested again on every call.
    return newInstance(systemManagerProvider.get(), busProvider.get());
  }

  public static MessageManager_Factory create(Provider<SystemManager> systemManagerProvider,
      Provider<Bus> busProvider) {
    return new MessageManager_Factory(systemManagerProvider, busProvider);
  }

  public static MessageManager newInstance(SystemManager systemManager, Bus bus) {
    return new MessageManager(systemManager, bus);
  }
}
