package se.obtadex.core.api.events

/**
 * Carries the MAC address that the system reported.
 */
class GetSystemMacAddressSuccessEvent(val macAddress: String?)
