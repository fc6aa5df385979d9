/*
 * Builds StompSocketClient instances, holding providers for the socket factory and Crashlytics and
 * resolving both afresh on each create call. Every reference argument except the message receiver
 * is null-checked. A failed check throws NullPointerException with an argument index in its
 * message.
 */
package se.obtadex.core.network;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.net.SocketFactory;

import net.ser1.stomp.MessageReceiver;

public final class StompSocketClientFactory {
  private final Provider<SocketFactory> mSocketFactoryProvider;
  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  @Inject
  public StompSocketClientFactory(
      Provider<SocketFactory> mSocketFactoryProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.mSocketFactoryProvider =
        checkNotNull(mSocketFactoryProvider, 1);
    this.crashlyticsProvider =
        checkNotNull(crashlyticsProvider, 2);
  }

  public StompSocketClient create(MessageReceiver mReceiver, String host, int port,
      Map<?, ?> defaultHeaders) {
    // mReceiver is passed without a check and may be null; port is a primitive and cannot be null.
    return new StompSocketClient(mReceiver,
        checkNotNull(mSocketFactoryProvider.get(), 2),
        checkNotNull(crashlyticsProvider.get(), 3), checkNotNull(host, 4), port,
        checkNotNull(defaultHeaders, 6));
  }

  /**
   * Returns its argument so that checks can sit inline inside constructor calls.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
