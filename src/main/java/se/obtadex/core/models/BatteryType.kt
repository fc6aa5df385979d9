/*
 * Enumerates three battery types; each prints as its constant name.
 */
package se.obtadex.core.models

enum class BatteryType {
    LR61,
    CR2430,
    UNKNOWN;

    override fun toString(): String {
        return name
    }

}
