/*
 * Arm and disarm actions, each carrying its version-one string code.
 */
package se.obtadex.core.managers

enum class OnOffAction(val version1String: String) {
    ARM("1"),
    DISARM("0")
}
