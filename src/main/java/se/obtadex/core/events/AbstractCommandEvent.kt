/*
 * Base for events carrying an alarm command, its version and token.
 */
package se.obtadex.core.events

import se.obtadex.core.managers.AlarmCommand

abstract class AbstractCommandEvent(
        val command: AlarmCommand,
        val version: Int,
        val token: String
)
