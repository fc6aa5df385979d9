/*
 * Maps sound file names to sound kinds, and fromString returns DEFAULT for unknown names.
 */
package se.obtadex.service.notifications

enum class SOUND(val filename: String) {
    ALARM("alarm.wav"),
    DING("ding.wav"),
    DEFAULT("default");

    companion object {
        private val map = values().associateBy(SOUND::filename)
        fun fromString(type: String) = map[type] ?: DEFAULT
    }
}
