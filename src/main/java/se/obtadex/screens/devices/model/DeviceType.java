/*
 * String constants for device kinds; the main unit uses the short code "mu" rather than a full
 * word.
 */
package se.obtadex.screens.devices.model;

public class DeviceType {
    /** Main Unit */
    public static final String MAIN_UNIT = "mu";
    /** Detector */
    public static final String DETECTOR = "detector";
    /** Actuator */
    public static final String ACTUATOR = "actuator";
    /** Control */
    public static final String CONTROL = "control";
}
