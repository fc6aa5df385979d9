/*
 * Sets the FirebaseAnalytics field of a FunctionTestMissingFragment from a Provider stored by the
 * constructor or by create.
 */
package se.obtadex.screens.function.components;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The generated MembersInjector<FunctionTestMissingFragment> for FunctionTestMissingFragment.
 */
public final class FunctionTestMissingFragment_MembersInjector implements MembersInjector<FunctionTestMissingFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public FunctionTestMissingFragment_MembersInjector(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  public static MembersInjector<FunctionTestMissingFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FunctionTestMissingFragment_MembersInjector(firebaseAnalyticsProvider);
  }

  /**
   * The provider is queried on every call, not once at construction, and its result replaces any
   * value the field already held.
   */
  @Override
  public void injectMembers(FunctionTestMissingFragment instance) {
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * A direct assignment, so the fragment's field must be accessible from this package; it also
   * lets a caller set the field without a Provider.
   */
  public static void injectFirebaseAnalytics(FunctionTestMissingFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
