@file:JvmName("BatteryOrderActivityKt")

package se.obtadex.screens.battery

/**
 * Intent extra keys read by BatteryOrderActivity. Send both to order for a specific system; if
 * either is missing, the current system is used.
 */
const val SYSTEM_ID = "system_id"

const val CLIENT_ID = "client_id"
