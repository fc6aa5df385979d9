/*
 * String constants for the alarm, timeout, temperature and activation notification kinds.
 */
package se.obtadex.core;

public class NotificationType {
    public static final String ALARM = "alarm";
    public static final String TIMEOUT = "timeout";
    public static final String TEMPERATURE = "temperature";
    public static final String ACTIVATION = "activation";
}
