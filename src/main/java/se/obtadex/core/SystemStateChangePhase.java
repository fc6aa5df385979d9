/*
 * Phases of a system state change, covering waiting, timeouts, socket updates and SMS sending.
 */
package se.obtadex.core;

public enum SystemStateChangePhase {
    WAITING_FOR_CHANGE,
    TIMED_OUT,
    SOCKET_UPDATE_SENT,
    SENDING_SMS,
    SMS_SENT,
    SOCKET_TIMEOUT_SENT,
    COMPLETE,
    EXIT_DELAY,
}
