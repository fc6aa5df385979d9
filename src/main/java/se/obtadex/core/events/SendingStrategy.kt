/*
 * Transport choice for send events: SMS or the socket connection.
 */
package se.obtadex.core.events

enum class SendingStrategy { SMS, SOCKET }
