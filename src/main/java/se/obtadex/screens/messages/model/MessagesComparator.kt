/*
 * Sorts headers and messages together in descending order, with each header placed just before the
 * messages of its own priority. Any pair involving another type compares as equal.
 */
package se.obtadex.screens.messages.model

import java.util.Comparator

import se.obtadex.core.models.MessageModel

class MessagesComparator : Comparator<MessagesModelInterface> {
    override fun compare(o1: MessagesModelInterface, o2: MessagesModelInterface): Int {
        var value = 0

        if (o1 is MessageHeaderModel) {
            when (o2) {
                is MessageHeaderModel -> value = o1.compareTo(o2)
                is MessageModel -> value = -compareModelToHeader(o2, o1)
            }

        } else if (o1 is MessageModel) {
            when (o2) {
                is MessageHeaderModel -> value = compareModelToHeader(o1, o2)
                is MessageModel -> value = o1.compareTo(o2)
            }
        }

        // Negated so that items are sorted in descending order
        return -value
    }

    /**
     * The result comes before the final negation: -1 puts the model first and 1 puts the header
     * first. After negation, a priority header comes before every message, and a non-priority
     * header comes after priority messages but before non-priority ones.
     */
    private fun compareModelToHeader(model: MessageModel, header: MessageHeaderModel): Int{
        return when (header.priority) {
            true -> -1
            false -> when (model.priority) {
                true -> 1
                false -> -1
            }
        }
    }
}
