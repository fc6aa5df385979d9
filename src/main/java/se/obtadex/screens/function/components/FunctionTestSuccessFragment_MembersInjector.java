/*
 * Sets the FirebaseAnalytics field of a FunctionTestSuccessFragment from a Provider kept since
 * construction.
 */
package se.obtadex.screens.function.components;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The generated MembersInjector<FunctionTestSuccessFragment> for FunctionTestSuccessFragment.
 */
public final class FunctionTestSuccessFragment_MembersInjector implements MembersInjector<FunctionTestSuccessFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public FunctionTestSuccessFragment_MembersInjector(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  public static MembersInjector<FunctionTestSuccessFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new FunctionTestSuccessFragment_MembersInjector(firebaseAnalyticsProvider);
  }

  /**
   * Every call fetches from the provider anew and overwrites the field, so repeated injection
   * keeps only the latest instance returned.
   */
  @Override
  public void injectMembers(FunctionTestSuccessFragment instance) {
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
  }

  /**
   * Writes the field with a plain assignment, which requires the field to be visible in this
   * package and needs no Provider.
   */
  public static void injectFirebaseAnalytics(FunctionTestSuccessFragment instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }
}
