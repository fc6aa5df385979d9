/*
 * Error event for a failed message state update, carrying its ApiError.
 */
package se.obtadex.core.api.events

import se.obtadex.core.api.models.ApiError

class UpdateMessageStateErrorEvent(error: ApiError) : ApiErrorEvent(error)
