/*
 * Request to send an activation command; Success carries the resulting system status and Error
 * marks a failed send.
 */
package se.obtadex.core.events

import java.io.Serializable

import se.obtadex.core.SystemStatus
import se.obtadex.core.managers.AlarmCommand
import se.obtadex.core.managers.CryptographyVersion

/**
 * The cryptography version is V1 when the caller gives none.
 */
class SendActivationEvent(
        val command: AlarmCommand,
        val version: Int,
        val cryptographyVersion: CryptographyVersion = CryptographyVersion.V1
) {
    class Success(val status: SystemStatus) : Serializable

    class Error : Serializable
}
