/*
 * Serializable choice between fixed V1 and V2 carrying a baseKey.
 */
package se.obtadex.core.managers

import java.io.Serializable

sealed class CryptographyVersion: Serializable {
    object V1 : CryptographyVersion()
    class V2(val baseKey: String): CryptographyVersion()
}
