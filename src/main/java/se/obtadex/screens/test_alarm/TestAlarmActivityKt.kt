@file:JvmName("TestAlarmActivityKt")

package se.obtadex.screens.test_alarm

/**
 * Intent extra keys for TestAlarmActivity; only SYSTEM_NAME is optional.
 */
const val SYSTEM_NAME = "system_name"
const val SYSTEM_ID = "system_id"
const val CLIENT_ID = "client_id"
