/*
 * Picks which receivers a test alarm goes to: one by index, all, or SMS.
 */
package se.obtadex.core.managers

import java.io.Serializable

sealed class TestAlarmReceiver : Serializable {
    class Receiver(val index: Byte) : TestAlarmReceiver()
    class AllReceivers : TestAlarmReceiver()
    class SmsReceivers : TestAlarmReceiver()
}
