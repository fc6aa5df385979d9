/*
 * Common id and title of every row in the messages list.
 */
package se.obtadex.screens.messages.model

interface MessagesModelInterface {

    val id: String

    val title: String
}
