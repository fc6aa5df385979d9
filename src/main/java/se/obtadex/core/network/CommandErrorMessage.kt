/*
 * Holds an error string and an integer message id as a SystemMessage.
 */
package se.obtadex.core.network

data class CommandErrorMessage(val error: String, val message_id: Int) : SystemMessage()
