/*
 * Groups the Category, Action and Label vocabularies used for analytics; Event itself has no
 * constants and serves only as their namespace.
 */
package se.obtadex.firebase

enum class Event {
    ;

    enum class Category {
        BATTERY, USER, SETTING, MESSAGE, ALARM, SYSTEM, REGISTRATION
    }

    enum class Action {
        ORDER, REFER, SET, CHANGE, INVITE, ADD, REMOVE, READ, RESET, USE,
    }

    /**
     * EventHelper sends a label's name string, so renaming a constant changes what is recorded.
     */
    enum class Label {
        TERMS_AND_CONDITIONS,
        MESSAGE_READ,
        MESSAGE_UNREAD,
        BATTERY_LR61,
        BATTERY_CR2430,
        BATTERY_CENTRAL_UNIT,
        TEMPERATURE_MIN,
        TEMPERATURE_MAX,
        TEMPERATURE_OFFSET,
        DISARMED,
        ARMED_AWAY,
        ARMED_HOME,
        UNKNOWN,
        PASSCODE,
        TIMEOUT_PASSCODE,
        USER_NAME,
        USER,
        SYSTEM_NAME,
        SYSTEM,
        DEVICE_NAME,
        FINGERPRINT,
        ARM_DISARM_NOTIFICATION,
        ALARM_NOTIFICATION,
        TEMPERATURE_NOTIFICATION,
    }
}
