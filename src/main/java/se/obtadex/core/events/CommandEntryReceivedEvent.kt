/*
 * Event wrapping one received command entry so listeners can handle it.
 */
package se.obtadex.core.events

import se.obtadex.log.model.CommandEntry

data class CommandEntryReceivedEvent(val commandEntry: CommandEntry)
