/*
 * Binds message list rows and gives each one a stable numeric id taken from its model.
 */
package se.obtadex.screens.messages.components

import appcorn.bindingadapter.BindingAdapter

import se.obtadex.screens.messages.model.MessagesModelInterface

class MessagesAdapter(
    private val items: List<Any>?
) : BindingAdapter(items) {

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        val item = items?.get(position)

        if (item is MessagesModelInterface) {
            // The id string is parsed to a Long, and every other kind of row gets -1.
            return item.id.toLong()
        }

        return -1
    }
}
