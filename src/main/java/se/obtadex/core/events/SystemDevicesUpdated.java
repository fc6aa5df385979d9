package se.obtadex.core.events;

/**
 * Raised when devices have been updated.
 */
public class SystemDevicesUpdated {

    /**
     * Carries no data about which devices or which system changed.
     */
    public SystemDevicesUpdated() {}
}
