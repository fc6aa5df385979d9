/*
 * Sets the FirebaseAnalytics field of a FunctionTestFailureFragment from a Provider held since
 * construction.
 */
package se.obtadex.screens.function.components;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The generated MembersInjector<FunctionTestFailureFragment> for FunctionTestFailureFragment.
 */
public final class FunctionTestFailureFragment_MembersInjector implements MembersInjector<FunctionTestFailureFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public FunctionTestFailureFragment_MembersInjector(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  public static MembersInjector<FunctionTestFailureFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FunctionTestFailureFragment_MembersInjector(firebaseAnalyticsProvider);
  }

  /**
   * Each call asks the provider again and overwrites the field, so injecting twice replaces the
   * earlier instance with whatever the provider returns at that time.
   */
  @Override
  public void injectMembers(FunctionTestFailureFragment instance) {
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Writes the field directly, which needs the field to be visible within this package.
   */
  public static void injectFirebaseAnalytics(FunctionTestFailureFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
