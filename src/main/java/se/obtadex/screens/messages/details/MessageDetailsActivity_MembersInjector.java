/*
 * Supplies a MessageDetailsActivity with its event bus. The stored Provider is asked for a Bus
 * each time injectMembers runs, and the static injectBus writes it straight into the activity's
 * package-visible bus field.
 */
package se.obtadex.screens.messages.details;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageDetailsActivity_MembersInjector implements MembersInjector<MessageDetailsActivity> {
  private final Provider<Bus> busProvider;

  public MessageDetailsActivity_MembersInjector(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<MessageDetailsActivity> create(Provider<Bus> busProvider) {
    return new MessageDetailsActivity_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(MessageDetailsActivity instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(MessageDetailsActivity instance, Bus bus) {
    instance.bus = bus;
  }
}
