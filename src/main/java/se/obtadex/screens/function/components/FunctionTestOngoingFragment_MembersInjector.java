/*
 * Sets the FirebaseRemoteConfig field of a FunctionTestOngoingFragment from a Provider stored by
 * the constructor or by create.
 */
package se.obtadex.screens.function.components;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The generated MembersInjector<FunctionTestOngoingFragment> for FunctionTestOngoingFragment.
 */
public final class FunctionTestOngoingFragment_MembersInjector implements MembersInjector<FunctionTestOngoingFragment> {
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public FunctionTestOngoingFragment_MembersInjector(
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  public static MembersInjector<FunctionTestOngoingFragment> create(
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new FunctionTestOngoingFragment_MembersInjector(firebaseRemoteConfigProvider);
  }

  /**
   * The provider's get runs once per call; a second injection overwrites the field with whatever
   * instance the provider hands out then.
   */
  @Override
  public void injectMembers(FunctionTestOngoingFragment instance) {
    injectFirebaseRemoteConfig(instance, firebaseRemoteConfigProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be reachable within this package; it also lets a
   * caller supply a remote config without any Provider.
   */
  public static void injectFirebaseRemoteConfig(FunctionTestOngoingFragment instance,
      FirebaseRemoteConfig firebaseRemoteConfig) {
    instance.firebaseRemoteConfig = firebaseRemoteConfig;
  }
}
