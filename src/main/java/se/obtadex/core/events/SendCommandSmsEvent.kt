/*
 * Request to send an alarm command by SMS, built directly or from another command event.
 */
package se.obtadex.core.events

import se.obtadex.core.managers.AlarmCommand

class SendCommandSmsEvent(
        command: AlarmCommand,
        version: Int,
        token: String
) : AbstractCommandEvent(command, version, token) {

    /**
     * Copies the command, version and token; no message id is carried.
     */
    constructor(event: AbstractCommandEvent) : this(
            command = event.command,
            version = event.version,
            token = event.token)
}
