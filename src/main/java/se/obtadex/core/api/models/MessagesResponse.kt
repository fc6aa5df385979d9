/*
 * Message-list response; data stays null until set, and only this module can set it.
 */
package se.obtadex.core.api.models

import se.obtadex.core.models.MessageModel

class MessagesResponse : GenericResponse() {
    var data: List<MessageModel>? = null
        internal set
}
