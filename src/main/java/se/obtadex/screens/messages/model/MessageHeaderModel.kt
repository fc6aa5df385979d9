/*
 * Section header in the messages list, ordered by priority and then by title.
 */
package se.obtadex.screens.messages.model

class MessageHeaderModel(override val id: String, override val title: String, val priority: Boolean) : MessagesModelInterface, Comparable<MessageHeaderModel> {
    override fun compareTo(other: MessageHeaderModel): Int {
        // compareTo(true) maps true to 0 and false to -1, so a non-priority header sorts before a
        // priority one; headers with equal priority fall back to title order.
        val thisPriority = priority.compareTo(true)
        val otherPriority = other.priority.compareTo(true)

        return if (thisPriority == otherPriority) {
            title.compareTo(other.title)
        } else {
            thisPriority.compareTo(otherPriority)
        }
    }

    /**
     * Equality follows compareTo, so the id is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other != null &&
                other is MessageHeaderModel &&
                compareTo(other) == 0
    }

    /**
     * From the same priority and title as equals.
     */
    override fun hashCode(): Int {
        return 31 * priority.hashCode() + title.hashCode()
    }
}
