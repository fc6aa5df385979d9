/*
 * Turns failed Retrofit responses into ApiErrorEvent subclasses that carry a localized message,
 * and builds a fixed error for a missing auth token. The error body is parsed into the requested
 * event class. If parsing throws IOException, the class's ApiError constructor is tried instead.
 * If that also fails, a plain ApiErrorEvent is returned without localization.
 */
package se.obtadex.core.api.models

import air.se.detectlarm.AlertAlarm.R

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException
import java.util.Locale

import javax.inject.Inject

import retrofit2.Response
import retrofit2.Retrofit

import se.obtadex.core.api.events.ApiErrorEvent

class ErrorUtils @Inject constructor(
    private val retrofit: Retrofit,
    private val crashlytics: FirebaseCrashlytics
) {

    /**
     * Convert Response with error body to an event derived from ApiErrorEvent
     */
    fun toErrorEvent(context: Context, response: Response<*>, eventClass: Class<*>): ApiErrorEvent? {
        // convert errorBody() to type specified by eventClass
        val responseConverter =
            retrofit.responseBodyConverter<Any>(eventClass, emptyArray<Annotation>())
        var errorEvent: ApiErrorEvent?
        try {
            // eventClass must be an ApiErrorEvent subclass for this cast to succeed.
            errorEvent = responseConverter.convert(response.errorBody()) as ApiErrorEvent?
        } catch (e: IOException) {
            // This fallback needs eventClass to have a public constructor that takes a single
            // ApiError.
            try {
                // conversion failed, try to generate an ApiErrorEvent with empty ApiError
                errorEvent = eventClass.getConstructor(ApiError::class.java)
                    .newInstance(ApiError()) as ApiErrorEvent
            } catch (e1: Exception) {
                // conversion failed, return generic error
                crashlytics.recordException(e1)
                return ApiErrorEvent(ApiError())
            }

        }

        // generate localized (human-readable) message from error string
        try {
            val apiError = errorEvent?.error
            var textId = 0
            if (apiError?.id != null) {
                val resources = context.resources
                // An id such as "INVALID_PIN" looks up the string resource api_error_invalid_pin;
                // getIdentifier returns 0 when no such resource exists.
                textId = resources.getIdentifier(
                    "api_error_" + apiError.id.lowercase(Locale.getDefault()),
                    "string",
                    context.packageName
                )
            }
            if (textId == 0) {
                textId = R.string.api_error_default
            }
            // The chosen string receives the numeric code as its format argument. Any failure here
            // is only recorded, and the event is returned without a message.
            apiError!!.localizedMessage = context.getString(textId, apiError.code)
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }

        return errorEvent
    }

    fun getAuthTokenError(context: Context): ApiError {
        val apiError = ApiError()
        apiError.id = "CLIENT_AUTH_TOKEN_FAILED"
        apiError.code = 1001
        apiError.localizedMessage = context.getString(R.string.api_error_default, apiError.code)
        return apiError
    }
}
