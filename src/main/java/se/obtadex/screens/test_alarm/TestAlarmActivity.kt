/*
 * Runs a test alarm for one system, swapping fragments in a single container as the test moves
 * from ready to ongoing to success or failure. Requests go out and results come back over the
 * event bus, and the activity stays registered from creation until destruction. The message id
 * recorded when the alarm is sent links later results to the current test. Error events open
 * dialogs that finish the screen, retry over SMS, or return to the ready step.
 */
package se.obtadex.screens.test_alarm

import air.se.detectlarm.AlertAlarm.R

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import se.obtadex.core.events.LockApplicationEvent
import se.obtadex.core.events.SendTestAlarmEvent
import se.obtadex.core.events.SendTestAlarmEvent.Error
import se.obtadex.core.events.SendTestAlarmEvent.Failure
import se.obtadex.core.events.SendTestAlarmEvent.Sent
import se.obtadex.core.events.SendTestAlarmEvent.Success
import se.obtadex.core.events.SendingStrategy
import se.obtadex.screens.test_alarm.components.TestAlarmFailureFragment
import se.obtadex.screens.test_alarm.components.TestAlarmOngoingFragment
import se.obtadex.screens.test_alarm.components.TestAlarmReadyFragment
import se.obtadex.screens.test_alarm.components.TestAlarmSuccessFragment
import se.obtadex.utils.DialogUtils

/**
 * Intent extra keys read in onCreate; the system id and client id are required.
 */
const val SYSTEM_NAME = "system_name"
const val SYSTEM_ID = "system_id"
const val CLIENT_ID = "client_id"

@AndroidEntryPoint
class TestAlarmActivity : Hilt_TestAlarmActivity() {

    @Inject
    lateinit var bus: Bus

    /**
     * Set by the Sent event and cleared when a result is shown; while it is null, every result is
     * ignored.
     */
    private var ongoingMessageId: Int? = null

    lateinit var systemName: String
    lateinit var systemId: String
    lateinit var clientId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_alarm)

        setupToolbar()

        bus.register(this)

        // The name falls back to the system id, then to the unknown string.
        systemName = intent.getStringExtra(SYSTEM_NAME) ?: intent.getStringExtra(SYSTEM_ID) ?: getString(R.string.unknown)
        // A missing system or client id throws, so the activity fails during creation.
        systemId = intent.getStringExtra(SYSTEM_ID) ?: throw IllegalArgumentException("Requires a system id passed in intent")
        clientId = intent.getStringExtra(CLIENT_ID) ?: throw IllegalArgumentException("Requires a client id passed in intent")

        // Every test starts from the ready fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.test_alarm_content, TestAlarmReadyFragment.newInstance(systemName, clientId, systemId))
            .commit()
    }

    private fun setupToolbar() {
        initToolbar()
        setToolbarBackground(R.drawable.gradient_blue)
        setToolbarTitle(getString(R.string.test_alarm))

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
        // The back arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    fun resetMessageId() {
        ongoingMessageId = null
    }

    override fun onDestroy() {
        super.onDestroy()
        bus.unregister(this)
    }

    @Subscribe
    fun onLockApplicationEvent(event: LockApplicationEvent) {
        finish()
    }

    fun performTestAlarm() {
        // Sends a new request with the default strategy; replies are handled by the @Subscribe
        // methods below.
        bus.post(SendTestAlarmEvent(clientId, systemId))
    }

    /**
     * Returns to the ready step so another test can be run; the expression body returns the
     * transaction id from commit().
     */
    fun onDoneButtonClicked() =
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.test_alarm_content, TestAlarmReadyFragment.newInstance(systemName, clientId, systemId))
            .commit()

    private fun onTestAlarmComplete(isSuccess: Boolean) {
        val fragment: Fragment = when (isSuccess) {
            true -> TestAlarmSuccessFragment.newInstance()
            false -> TestAlarmFailureFragment.newInstance()
        }

        // The result can come while the app is in the background, after the state was saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.test_alarm_content, fragment)
            .commitAllowingStateLoss()

        // Clearing the id turns any late or repeated result for this test into a no-op.
        resetMessageId()
    }

    private fun showFinishDialog(title: Int, message: Int) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(android.R.string.ok) { _, _ -> finish() }
            .setCancelable(false)
            .create()
            .show()
    }

    private fun showSmsDialog() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.sms_fallback_title)
            .setMessage(R.string.sms_fallback)
            .setPositiveButton(R.string.sms_continue) { dialogInterface, _ ->
                dialogInterface.dismiss()
                bus.post(SendTestAlarmEvent(clientId, systemId, SendingStrategy.SMS))
            }
            .setNegativeButton(getString(R.string.sms_cancel), null)
            .create().show()
    }

    private fun showSocketNotAvailableDialog() {
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.test_alarm_dialog_lost_connection_title)
                .setMessage(R.string.test_alarm_dialog_lost_connection_message)
                .setNeutralButton(android.R.string.ok) { _, _ ->
                    supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.test_alarm_content, TestAlarmReadyFragment.newInstance(systemName, clientId, systemId))
                        .commit()
                }
                .create().show()
    }

    @Subscribe
    fun onTestAlarmSent(event: Sent) {
        // A later Sent event replaces the id, so only the newest test's results count.
        ongoingMessageId = event.messageId

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.test_alarm_content, TestAlarmOngoingFragment.newInstance())
            .commit()
    }

    @Subscribe
    fun onTestAlarmSuccess(event: Success) {
        val messageId = event.messageId

        // Example: with ongoing id 7, a Success carrying 7 shows the success step, and one
        // carrying 8 is dropped.
        if (ongoingMessageId == null || messageId != ongoingMessageId) {
            return
        }

        onTestAlarmComplete(true)
    }

    @Subscribe
    fun onTestAlarmFailure(event: Failure) {
        val messageId = event.messageId

        if (ongoingMessageId == null || messageId != ongoingMessageId) {
            return
        }

        onTestAlarmComplete(false)
    }

    @Subscribe
    fun onTestAlarmError(event: Error) {
        when (event) {
            Error.SYSTEM_VERSION_TOO_LOW -> DialogUtils.showFinishDialog(this, R.string.test_alarm_dialog_version_too_low_title, R.string.test_alarm_dialog_version_too_low_message)
            Error.NO_SYSTEM_FOUND -> DialogUtils.showFinishDialog(this, R.string.test_alarm_dialog_system_not_found_title, R.string.test_alarm_dialog_system_not_found_message)
            Error.SYSTEM_NOT_CONNECTED -> DialogUtils.showSmsDialog(this) {
                // The retry posts again with the SMS strategy, and any Sent event that follows
                // records the new id.
                bus.post(SendTestAlarmEvent(clientId, systemId, SendingStrategy.SMS))
            }
            Error.SOCKET_NOT_AVAILABLE -> DialogUtils.showSocketNotAvailableDialog(this) {
                // After a lost connection, the user is sent back to the ready step.
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.test_alarm_content, TestAlarmReadyFragment.newInstance(systemName, clientId, systemId))
                    .commit()
            }
            // Uses the system-not-found texts and also finishes from the dialog callback.
            Error.NO_ENCRYPTION_KEY -> DialogUtils.showFinishDialog(this, R.string.test_alarm_dialog_system_not_found_title, R.string.test_alarm_dialog_system_not_found_message) { finish() }
            else -> {}
        }
    }
}
