/*
 * System states: two armed modes, disarmed, no ping and unknown.
 */
package se.obtadex.core;

public enum SystemStatus {
    ARMED_AWAY,
    ARMED_HOME,
    DISARMED,
    NO_PING,
    UNKNOWN
}
