/*
 * Lets Dagger build FcmPreferences from a Context provider: get() fetches the Context on each call
 * and passes it to newInstance, which is the only place here where the constructor is invoked.
 */
package se.obtadex.core.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmPreferences_Factory implements Factory<FcmPreferences> {
  private final Provider<Context> contextProvider;

  public FcmPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FcmPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static FcmPreferences_Factory create(Provider<Context> contextProvider) {
    return new FcmPreferences_Factory(contextProvider);
  }

  public static FcmPreferences newInstance(Context context) {
    return new FcmPreferences(context);
  }
}
