/*
 * Shared string keys, the test alarm name, and 90-second timeouts for the test alarm and the
 * function test.
 */
package se.obtadex.utils

const val SYSTEM_ID = "system_id"
const val CLIENT_ID = "client_id"
const val RADIO_CODE = "radio_code"
const val MESSAGE_ID = "message_id"

// Test alarm
const val TEST_ALARM_NAME = "TEST"

const val TEST_ALARM_TIMEOUT_MILLISECONDS = 90_000L

const val FUNCTION_TEST_TIMEOUT_MILLISECONDS = 90_000L
