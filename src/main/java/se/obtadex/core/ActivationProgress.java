package se.obtadex.core;

import com.google.gson.annotations.SerializedName;

/**
 * How far an arming has come, as the system reports it in "activation_progress". Declaration order
 * fixes ordinal(), which ActivationEntry parcels.
 */
public enum ActivationProgress {
    @SerializedName("0") WAITING_CONFIRMATION,
    @SerializedName("1") EXIT_DELAY,
    @SerializedName("2") CONFIRMED;

    /**
     * Maps the reported number to its progress; an unknown number gives null.
     */
    public static ActivationProgress fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
