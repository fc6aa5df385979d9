/*
 * Holds shared-preference keys and defaults for the temperature minimum, maximum and offset
 * settings. The defaults keep the minimum of 18.0 below the maximum of 27.5 with no offset. It
 * also holds the intent extra key that carries a client id.
 */
package se.obtadex.screens.settings;

public class Constants {
    // Shared preferences
    public static final String PREF_TEMP_MIN = "pref_temp_min";
    public static final String PREF_TEMP_MAX = "pref_temp_max";
    public static final String PREF_TEMP_OFFSET = "pref_temp_offset";
    public static final float PREF_TEMP_MAX_DEFAULT_VALUE = 27.5f;
    public static final float PREF_TEMP_MIN_DEFAULT_VALUE = 18.0f;
    public static final float PREF_TEMP_OFFSET_DEFAULT_VALUE = 0.0f;

    // Bundle args
    public static final String ARG_CLIENT_ID = "clientId";
}
