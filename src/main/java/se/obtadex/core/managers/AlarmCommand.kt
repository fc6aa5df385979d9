/*
 * Models the commands the app can send to an alarm system and encodes each one per system version.
 * Every subclass supplies a one-byte type and a one-byte parameter, and for version 3
 * commandString joins them as four upper-case hex digits. For versions 1 and 2 only OnOff yields a
 * string; every other case returns null. OnOff also keeps the SystemStatus it aims for, which
 * CommandManager reads back when a send fails.
 */
package se.obtadex.core.managers

import java.io.Serializable

import se.obtadex.core.SystemStatus

sealed class AlarmCommand : Serializable {
    /**
     * The type byte is the first byte of the version 3 string: 1 OnOff, 2 FunctionTest, 3
     * TestAlarm, 4 WaterValve, 5 Rssi.
     */
    abstract fun type(): Byte
    abstract fun parameters(): Byte
    abstract fun commandString(systemVersion: Int): String?

    fun ByteArray.toHexString(): String = joinToString("") { "%02X".format(it) }

    class TestAlarm(private val receiver: TestAlarmReceiver) : AlarmCommand() {
        override fun type(): Byte = 3

        /**
         * A single receiver sends its own index, all receivers send 10 and SMS receivers send 11,
         * so all receivers on version 3 give "030A".
         */
        override fun parameters(): Byte = when (receiver) {
            is TestAlarmReceiver.Receiver -> receiver.index
            is TestAlarmReceiver.AllReceivers -> 10
            is TestAlarmReceiver.SmsReceivers -> 11
        }

        override fun commandString(systemVersion: Int): String? {
            return when (systemVersion) {
                1, 2 -> null
                3 -> byteArrayOf(type(), parameters()).toHexString()
                else -> null
            }
        }
    }

    class OnOff : AlarmCommand {
        val status: SystemStatus
        private val onOffIndex: OnOffIndex
        private val action: OnOffAction

        constructor(onOffIndex: OnOffIndex, action: OnOffAction) : super() {
            this.onOffIndex = onOffIndex
            this.action = action
            // Disarm always means DISARMED. All groups or group 0 mean ARMED_AWAY and group 1
            // means ARMED_HOME. Detectors or other group numbers give UNKNOWN.
            status = when {
                action == OnOffAction.DISARM -> SystemStatus.DISARMED
                onOffIndex is OnOffIndex.AllGroups -> SystemStatus.ARMED_AWAY
                onOffIndex is OnOffIndex.Group -> when (onOffIndex.index) {
                    0 -> SystemStatus.ARMED_AWAY
                    1 -> SystemStatus.ARMED_HOME
                    else -> SystemStatus.UNKNOWN
                }
                else -> SystemStatus.UNKNOWN
            }
        }

        constructor(currentStatus: SystemStatus, newStatus: SystemStatus) : super() {
            status = newStatus
            // The home group 1 is addressed when arming home or when disarming a system that is
            // armed home; every other change addresses all groups.
            onOffIndex = if (newStatus == SystemStatus.ARMED_HOME || (newStatus == SystemStatus.DISARMED && currentStatus == SystemStatus.ARMED_HOME)) {
                OnOffIndex.Group(1) // The home group
            } else {
                OnOffIndex.AllGroups()
            }
            // Any target other than ARMED_AWAY or ARMED_HOME, UNKNOWN included, becomes a disarm.
            action = if (newStatus == SystemStatus.ARMED_AWAY || newStatus == SystemStatus.ARMED_HOME) {
                OnOffAction.ARM
            } else {
                OnOffAction.DISARM
            }
        }

        override fun type(): Byte = 1

        /**
         * Packs a bit field: bits 0 to 4 hold the group or detector index capped at 31, bit 5
         * marks all groups, bit 6 marks detectors and bit 7 means arm. For example, arming all
         * groups gives 32 | 128 = 160, which is byte 0xA0, so the version 3 string is "01A0";
         * disarming group 1 gives "0101".
         */
        override fun parameters(): Byte {
            var parameters = 0
            parameters = parameters or minOf(31, when (onOffIndex) {
                is OnOffIndex.Group -> onOffIndex.index
                is OnOffIndex.Detector -> onOffIndex.index
                else -> 0
            })
            if (onOffIndex is OnOffIndex.Detector || onOffIndex is OnOffIndex.AllDetectors) {
                parameters = parameters or 64
            } else if (onOffIndex is OnOffIndex.Group || onOffIndex is OnOffIndex.AllGroups) {
                if (onOffIndex is OnOffIndex.AllGroups) {
                    parameters = parameters or 32
                }
            }

            when (action) {
                OnOffAction.ARM -> parameters = parameters or 128
                else -> {}
            }
            return parameters.toByte()
        }

        override fun commandString(systemVersion: Int): String? {
            return when (systemVersion) {
                1, 2 -> {
                    // Versions 1 and 2 use the action's text followed by the index text, and give
                    // null when version1String() returns null.
                    val indexString = onOffIndex.version1String() ?: return null
                    action.version1String + indexString
                }
                3 -> byteArrayOf(type(), parameters()).toHexString()
                else -> return null
            }
        }
    }

    class FunctionTest : AlarmCommand() {
        override fun type(): Byte = 2

        override fun parameters(): Byte = 0

        override fun commandString(systemVersion: Int): String? = when (systemVersion) {
            1, 2 -> null
            3 -> byteArrayOf(type(), parameters()).toHexString()
            else -> null
        }

        /**
         * Identity equality, so two FunctionTest instances are never equal even though their bytes
         * match.
         */
        override fun equals(other: Any?): Boolean = this === other

        override fun hashCode(): Int = System.identityHashCode(this)
    }

    class WaterValve(val action: WaterValveAction) : AlarmCommand() {
        override fun type(): Byte = 4

        /**
         * Open encodes as 1 and close as 0, giving "0401" or "0400" on version 3.
         */
        override fun parameters(): Byte = when (action) {
            WaterValveAction.OPEN -> 1
            WaterValveAction.CLOSE -> 0
        }.toByte()

        override fun commandString(systemVersion: Int): String? = when (systemVersion) {
            1, 2 -> null
            3 -> byteArrayOf(type(), parameters()).toHexString()
            else -> null
        }
    }

    class Rssi(private val duration: Int) : AlarmCommand() {
        override fun type(): Byte = 5

        /**
         * Only the low 8 bits of the duration are kept, so 300 (0x12C) is sent as 0x2C and the
         * string is "052C".
         */
        override fun parameters(): Byte = duration.toByte()

        override fun commandString(systemVersion: Int): String? = when (systemVersion) {
            1, 2 -> null
            3 -> byteArrayOf(type(), parameters()).toHexString()
            else -> null
        }

        override fun equals(other: Any?): Boolean = this === other

        override fun hashCode(): Int = System.identityHashCode(this)
    }
}
