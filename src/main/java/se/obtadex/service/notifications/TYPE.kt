/*
 * Maps type strings to notification types, and fromString returns GENERIC for any string that
 * matches no entry exactly.
 */
package se.obtadex.service.notifications

enum class TYPE(val type: String) {
    GENERIC("generic"),
    ALARM("alarm"),
    ACTIVATION("activation"),
    TIMEOUT("timeout"),
    TEMPERATURE("temperature");

    companion object {
        private val map = values().associateBy(TYPE::type)
        fun fromString(type: String) = map[type] ?: GENERIC
    }
}
