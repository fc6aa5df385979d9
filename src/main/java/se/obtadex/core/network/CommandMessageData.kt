/*
 * Pairs an integer message id with message text, compared by value.
 */
package se.obtadex.core.network

data class CommandMessageData(val messageId: Int, val message: String)
