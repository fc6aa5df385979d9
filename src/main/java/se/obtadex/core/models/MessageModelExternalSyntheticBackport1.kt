/*
 * Declares an empty internal class with no members or behaviour.
 */
package se.obtadex.core.models

internal class MessageModelExternalSyntheticBackport1
