/*
 * Fills the four injected fields of a MessagesFragment from Dagger providers. The constructor, or
 * the static create factory, stores one Provider per dependency. injectMembers then calls get on
 * each provider in a fixed order: system manager, message manager, network utilities, bus. It
 * passes each value to a static setter that writes the matching field directly. Each call to
 * injectMembers asks the providers again rather than reusing values from an earlier call.
 */
package se.obtadex.screens.messages;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.obtadex.core.managers.MessageManager;
import se.obtadex.core.managers.SystemManager;
import se.obtadex.utils.NetworkUtils;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<SystemManager> systemManagerProvider;

  private final Provider<MessageManager> messageManagerProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<Bus> busProvider;

  public MessagesFragment_MembersInjector(Provider<SystemManager> systemManagerProvider,
      Provider<MessageManager> messageManagerProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<Bus> busProvider) {
    this.systemManagerProvider = systemManagerProvider;
    this.messageManagerProvider = messageManagerProvider;
    this.networkUtilsProvider = networkUtilsProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<MessagesFragment> create(
      Provider<SystemManager> systemManagerProvider,
      Provider<MessageManager> messageManagerProvider, Provider<NetworkUtils> networkUtilsProvider,
      Provider<Bus> busProvider) {
    return new MessagesFragment_MembersInjector(systemManagerProvider, messageManagerProvider, networkUtilsProvider, busProvider);
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    injectSystemManager(instance, systemManagerProvider.get());
    injectMessageManager(instance, messageManagerProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * Plain assignment from this class works because MessagesFragment lives in the same package and
   * its fields are not private. Each static setter can also be called alone to set one field
   * without touching the others.
   */
  public static void injectSystemManager(MessagesFragment instance, SystemManager systemManager) {
    instance.systemManager = systemManager;
  }

  public static void injectMessageManager(MessagesFragment instance, MessageManager messageManager) {
    instance.messageManager = messageManager;
  }

  public static void injectNetworkUtils(MessagesFragment instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }

  public static void injectBus(MessagesFragment instance, Bus bus) {
    instance.bus = bus;
  }
}
