/*
 * Reports a failed alarm command with an error text, keeping the command, version and token of the
 * event that failed.
 */
package se.obtadex.core.events

import se.obtadex.core.managers.AlarmCommand

class CommandFailedEvent(
        command: AlarmCommand,
        version: Int,
        token: String,
        val error: String
) : AbstractCommandEvent(command, version, token) {

    /**
     * Copies the command, version and token from the event that failed.
     */
    constructor(event: AbstractCommandEvent, error: String) : this(
            command = event.command,
            version = event.version,
            token = event.token,
            error = error
    )
}
