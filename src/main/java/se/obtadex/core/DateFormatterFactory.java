/*
 * Builds a DateFormatter for a given locale, taking a fresh Context from the injected provider on
 * each create call. Null arguments are rejected with a NullPointerException that carries the
 * argument's index.
 */
package se.obtadex.core;

import android.content.Context;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

public final class DateFormatterFactory {

    private final Provider<Context> mContextProvider;

    @Inject
    public DateFormatterFactory(@Named("applicationContext") Provider<Context> contextProvider) {
        mContextProvider = checkNotNull(contextProvider, 1);
    }

    public DateFormatter create(Locale locale) {
        return new DateFormatter(checkNotNull(mContextProvider.get(), 1), checkNotNull(locale, 2));
    }

    /**
     * Index 1 stands for the context and index 2 for the locale, so the exception message shows
     * which argument was null.
     */
    private static <T> T checkNotNull(T object, int index) {
        if (object == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + index);
        }
        return object;
    }
}
