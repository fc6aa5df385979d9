/*
 * Names the target of an on/off command: all groups, one group by index, all detectors, or one
 * detector by index. version1String gives "0" for all groups, the index as text for a group, and
 * null for both detector targets. No subclass compares by value.
 */
package se.obtadex.core.managers

import java.io.Serializable

sealed class OnOffIndex : Serializable {
    class AllGroups : OnOffIndex() {
        override fun hashCode(): Int = System.identityHashCode(this)
        override fun equals(other: Any?): Boolean = this === other
        override fun version1String(): String {
            return "0"
        }
    }
    class Group(val index: Int) : OnOffIndex() {
        override fun version1String(): String {
            // Group(0) yields "0", the same string as AllGroups.
            return index.toString()
        }
    }
    class AllDetectors: OnOffIndex() {
        override fun hashCode(): Int = System.identityHashCode(this)
        override fun equals(other: Any?): Boolean = this === other
        override fun version1String(): String? {
            return null
        }
    }
    class Detector(val index: Int) : OnOffIndex() {
        override fun version1String(): String? {
            return null
        }
    }

    abstract fun version1String(): String?
}
