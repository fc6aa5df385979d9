/*
 * Wraps the current system's message database in a manager that listens on the bus for
 * message-fetch and state-update success events. It writes their results into that database and
 * posts MessagesUpdated with the affected message ids. Every direct method looks up
 * systemManager.systemDb on each call and does nothing, or returns null, when there is none, so
 * callers must handle a missing database as distinct from an empty one.
 */
package se.obtadex.core.managers

import com.squareup.otto.Bus
import javax.inject.Inject
import se.obtadex.core.api.events.GetMessagesSuccessEvent
import se.obtadex.core.api.events.UpdateMessageStateSuccessEvent
import se.obtadex.core.events.MessagesUpdated
import se.obtadex.core.models.MessageModel

class MessageManager @Inject constructor(
    private val systemManager: SystemManager,
    private val bus: Bus
) {

    /**
     * Registering in the constructor means the subscriber methods receive events as soon as the
     * instance exists.
     */
    init {
        bus.register(this)
    }

    @com.squareup.otto.Subscribe
    fun onGetMessagesSuccess(event: GetMessagesSuccessEvent){
        val systemModel = systemManager.currentSystem ?: return
        val systemDb = systemManager.systemDb
        // Results for a client other than the current system's are dropped without storing or
        // posting anything.
        if(systemModel.clientId == event.clientId){
            systemDb?.storeMessages(event.messages, true)
            bus.post(
                MessagesUpdated(
                    event.clientId,
                    event.systemId,
                    event.messages.map { it.id }
                )
            )
        }
    }

    @com.squareup.otto.Subscribe
    fun onMessageStateUpdated(event: UpdateMessageStateSuccessEvent){
        // Unlike the fetch handler, this applies to whichever database is current without
        // comparing client ids, and it always marks the message as synced.
        updateMessageState(
            event.messageId,
            isRead = event.isRead,
            isDeleted = event.isDeleted,
            isSynced = true
        )
        bus.post(MessagesUpdated(
            event.clientId,
            event.systemId,
            listOf(event.messageId)
        ))
    }

    fun getMessage(id: String): MessageModel? {
        val db = systemManager.systemDb ?: return null
        return db.getMessageEntry(id)
    }

    fun getMessages(): List<MessageModel>? {
        val db = systemManager.systemDb ?: return null
        return db.getMessages()
    }

    fun storeMessages(messages: List<MessageModel>) {
        val db = systemManager.systemDb ?: return
        db.storeMessages(messages)
    }

    fun updateMessageState(id: String, isRead: Boolean, isDeleted: Boolean, isSynced: Boolean) {
        val db = systemManager.systemDb ?: return
        db.updateMessageState(id, isRead, isDeleted, isSynced)
    }

    fun removeMessage(id: String) {
        val db = systemManager.systemDb ?: return
        db.removeMessage(id)
    }

    fun clearMessages() {
        val db = systemManager.systemDb ?: return
        db.clearMessages()
    }

    fun drop() {
        val db = systemManager.systemDb ?: return
        db.dropMessages()
    }
}
