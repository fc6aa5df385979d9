/*
 * Supplies DateFormatterFactory to dependency injection. get() wraps the stored context provider
 * in a new DateFormatterFactory, and the static create and newInstance helpers build the factory
 * or the instance directly.
 */
package se.obtadex.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory implementation for {@link DateFormatterFactory}
 */
public final class DateFormatterFactory_Factory implements Factory<DateFormatterFactory> {

    private final Provider<Context> mContextProvider;

    public DateFormatterFactory_Factory(Provider<Context> context) {
        mContextProvider = context;
    }

    @Override
    public DateFormatterFactory get() {
        // Each call builds a new instance, and nothing is cached between calls.
        return newInstance(mContextProvider);
    }

    public static DateFormatterFactory_Factory create(Provider<Context> context) {
        return new DateFormatterFactory_Factory(context);
    }

    public static DateFormatterFactory newInstance(Provider<Context> context) {
        return new DateFormatterFactory(context);
    }
}
