/*
 * Supplies ErrorUtils objects built from a Retrofit and a FirebaseCrashlytics. get() asks both
 * providers on every call and hands the results to newInstance, which runs the ErrorUtils
 * constructor. create() only stores the two providers in a new factory.
 */
package se.obtadex.core.api.models;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ErrorUtils_Factory implements Factory<ErrorUtils> {
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<FirebaseCrashlytics> crashlyticsProvider;

    public ErrorUtils_Factory(
            Provider<Retrofit> retrofitProvider, Provider<FirebaseCrashlytics> crashlyticsProvider) {
        this.retrofitProvider = retrofitProvider;
        this.crashlyticsProvider = crashlyticsProvider;
    }

    /**
     * Each call builds a fresh ErrorUtils; whether the Retrofit and Crashlytics objects are shared
     * between calls depends on the providers.
     */
    @Override
    public ErrorUtils get() {
        return newInstance(retrofitProvider.get(), crashlyticsProvider.get());
    }

    public static ErrorUtils_Factory create(
            Provider<Retrofit> retrofitProvider, Provider<FirebaseCrashlytics> crashlyticsProvider) {
        return new ErrorUtils_Factory(retrofitProvider, crashlyticsProvider);
    }

    public static ErrorUtils newInstance(Retrofit retrofit, FirebaseCrashlytics crashlytics) {
        return new ErrorUtils(retrofit, crashlytics);
    }
}
