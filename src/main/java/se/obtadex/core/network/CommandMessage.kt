/*
 * Wraps command data together with the fixed message type "command".
 */
package se.obtadex.core.network

class CommandMessage(val data: CommandMessageData) {
    val messageType = "command"
}
