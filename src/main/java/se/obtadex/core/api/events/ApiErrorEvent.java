/*
 * Base for the per-request error events. It wraps an ApiError and exposes its code, context and
 * localized message.
 */
package se.obtadex.core.api.events;

import se.obtadex.core.api.models.ApiError;

public class ApiErrorEvent {
    protected ApiError error;
    /**
     * Package-private and never set here, so isSuccess returns false unless code in this package
     * assigns it.
     */
    boolean success;

    public ApiErrorEvent(ApiError error) {
        this.error = error;
    }

    /**
     * Reads error directly, so this getter and the next two throw NullPointerException if the
     * event was built with a null ApiError.
     */
    public int getCode() {
        return error.code;
    }

    public String getApiContext() {
        return error.context;
    }

    public String getMessage() {
        return error.localizedMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public ApiError getError() { return error; }
}
