/*
 * Request to send an alarm command, open for subclassing, with an optional message id.
 */
package se.obtadex.core.events

import se.obtadex.core.managers.AlarmCommand

open class SendAlarmCommandEvent(
        command: AlarmCommand,
        version: Int,
        token: String,
        val messageId: Int? = null
) : AbstractCommandEvent(command, version, token) {

    /**
     * Builds from any command event, copying its fields and leaving messageId null.
     */
    constructor(event: AbstractCommandEvent) : this(
            command = event.command,
            version = event.version,
            token = event.token,
            messageId = null
    )
}
