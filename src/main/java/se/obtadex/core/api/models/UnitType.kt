/*
 * Maps a central-unit name string to V2 or V3, ignoring case; any other text yields null.
 */
package se.obtadex.core.api.models

enum class UnitType(val unitName: String) {
    V2("GSM_Central_Unit"),
    V3("182082_Central_Unit_Alert_Alarm");

    companion object {

        fun fromString(text: String): UnitType? {
            for (type in values()) {
                if (type.unitName.equals(text, ignoreCase = true))
                    return type
            }
            return null
        }
    }
}
