/*
 * String constants for detector kinds, such as smoke, gas or temperature; equals is
 * case-sensitive, so compared values must use the same lowercase spelling.
 */
package se.obtadex.screens.devices.model;

public class DetectorType {
    public static final String SIREN = "siren";
    public static final String MAGNETIC = "magnetic";
    public static final String IR = "ir";
    public static final String GAS = "gas";
    public static final String GLASS = "glass";
    public static final String SMOKE = "smoke";
    public static final String TEMPERATURE = "temperature";
    public static final String HUMIDITY = "humidity";
    public static final String UNKNOWN = "unknown";
}
