/*
 * Dagger factory for NetworkChangeReceiver. get pulls a Bus from the provider and builds a new
 * receiver on every call, with no caching. create wraps a provider, and newInstance builds
 * straight from a given Bus.
 */
package se.obtadex.core.network;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkChangeReceiver_Factory implements Factory<NetworkChangeReceiver> {
  private final Provider<Bus> busProvider;

  public NetworkChangeReceiver_Factory(Provider<Bus> busProvider) {
    this.busProvider = busProvider;
  }

  @Override
  public NetworkChangeReceiver get() {
    return newInstance(busProvider.get());
  }

  public static NetworkChangeReceiver_Factory create(Provider<Bus> busProvider) {
    return new NetworkChangeReceiver_Factory(busProvider);
  }

  public static NetworkChangeReceiver newInstance(Bus bus) {
    return new NetworkChangeReceiver(bus);
  }
}
