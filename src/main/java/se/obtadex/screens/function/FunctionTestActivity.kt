/*
 * Runs a function test for one client and system by swapping fragments in a single content frame
 * as bus events arrive. Posting a send event starts a test. The Sent event records its message id
 * and shows the ongoing view. Success or Failure results act only when their id matches that
 * record. Results and errors that arrive while the app is in the background are held and reposted
 * on return to the foreground.
 */
package se.obtadex.screens.function

import android.os.Bundle

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import air.se.detectlarm.AlertAlarm.R

import se.obtadex.core.events.ApplicationLifecycleStateChangedEvent
import se.obtadex.core.events.LockApplicationEvent
import se.obtadex.core.events.SendFunctionTestEvent
import se.obtadex.core.events.SendingStrategy
import se.obtadex.core.managers.SystemManager
import se.obtadex.log.model.FunctionTestEntry
import se.obtadex.screens.function.components.FunctionTestFailureFragment
import se.obtadex.screens.function.components.FunctionTestMissingFragment
import se.obtadex.screens.function.components.FunctionTestOngoingFragment
import se.obtadex.screens.function.components.FunctionTestReadyFragment
import se.obtadex.screens.function.components.FunctionTestSuccessFragment
import se.obtadex.utils.DialogUtils
import se.obtadex.utils.convertBase
import se.obtadex.utils.formattedName

@AndroidEntryPoint
class FunctionTestActivity : Hilt_FunctionTestActivity() {
    private val TAG = FunctionTestActivity::class.java.name
    private lateinit var systemId: String
    private lateinit var clientId: String

    /**
     * While set, the result and error handlers store their event instead of acting on it.
     */
    private var isBackground = false
    /**
     * Holds only the latest deferred event, so an earlier one is overwritten and never replayed.
     */
    private var backgroundEvent: Any? = null

    @Inject lateinit var systemManager: SystemManager
    @Inject lateinit var bus: Bus

    /**
     * Message id of the test awaiting a result, or null when none is pending.
     */
    private var ongoingMessageId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both ids are required extras. If either is missing, this throws and the activity is not
        // created.
        systemId = intent.getStringExtra("system_id")
                ?: throw IllegalArgumentException("Requires a system id passed in intent")
        clientId = intent.getStringExtra("client_id")
                ?: throw IllegalArgumentException("Requires a client id passed in intent")
        setContentView(R.layout.activity_function_test)
        setupToolbar()
        // Stays subscribed until onDestroy, so bus events reach this instance even when it is not
        // visible.
        bus.register(this)
        supportFragmentManager.beginTransaction()
                .replace(R.id.function_test_content_frame, FunctionTestReadyFragment.newInstance(clientId, systemId))
                .commit()
    }

    override fun onDestroy() {
        bus.unregister(this)
        super.onDestroy()
    }

    /**
     * Only posts the request. The screen changes when Sent, Success, Failure or Error events reach
     * this activity's handlers.
     */
    fun performFunctionTest() {
        bus.post(SendFunctionTestEvent(clientId, systemId))
    }

    private fun setupToolbar() {
        initToolbar()
        setToolbarBackground(R.drawable.gradient_blue)
        setToolbarTitle(getString(R.string.function_test))

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Once the id is cleared, any later result for that test fails the handlers' id check and is
     * dropped.
     */
    fun resetMessageId() {
        ongoingMessageId = null
    }

    /**
     * Puts the ready view back so another test can be started, and returns the value of commit().
     */
    fun onDoneButtonClicked(): Int {
        return supportFragmentManager.beginTransaction()
                .replace(R.id.function_test_content_frame, FunctionTestReadyFragment.newInstance(clientId, systemId))
                .commit()
    }

    @Subscribe
    fun onFunctionTestSuccess(event: SendFunctionTestEvent.Success) {
        // The stored event is reposted and handled again when the app returns to the foreground.
        if (isBackground) {
            backgroundEvent = event
            return
        }
        // Convert the reported radio code from base 8 to base 10
        val radioCode = event.radioCode.convertBase(8, 10)

        val messageId = event.messageId
        val ongoing = ongoingMessageId
        // With no pending test, or with a different id (pending 7, event 8), the event changes
        // nothing.
        if (ongoing == null || messageId != ongoing) return

        val system = systemManager.getSystem(clientId)

        // If the system or a matching device is absent, the name falls back to the unknown string.
        val device = system?.devices?.find { it.radioCode == radioCode }
        val deviceName = device?.formattedName(this)
        // UNKNOWN_DEVICE shows the missing-device view. Every other type shows success, both with
        // the same arguments.
        val fragment = when (event.deviceType) {
            FunctionTestEntry.DeviceType.UNKNOWN_DEVICE -> FunctionTestMissingFragment.newInstance(
                system?.name ?: "",
                deviceName ?: resources.getString(R.string.unknown),
                radioCode
            )
            else -> FunctionTestSuccessFragment.newInstance(
                system?.name ?: "",
                deviceName ?: resources.getString(R.string.unknown),
                radioCode
            )
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.function_test_content_frame, fragment).commit()

        // Clearing the id afterwards stops a duplicate result from replacing the view again.
        resetMessageId()
    }

    @Subscribe
    fun onFunctionTestFailure(event: SendFunctionTestEvent.Failure) {
        if (isBackground) {
            backgroundEvent = event
            return
        }
        val messageId = event.messageId
        val ongoing = ongoingMessageId
        if (ongoing == null || messageId != ongoing) return

        supportFragmentManager.beginTransaction()
                .replace(R.id.function_test_content_frame, FunctionTestFailureFragment.newInstance()).commit()

        resetMessageId()
    }

    @Subscribe
    fun onFunctionTestSent(event: SendFunctionTestEvent.Sent) {
        // Runs without a background check. A newer Sent replaces any older pending id.
        ongoingMessageId = event.messageId
        supportFragmentManager.beginTransaction()
            .replace(R.id.function_test_content_frame, FunctionTestOngoingFragment.newInstance()).commit()
    }

    @Subscribe
    fun onFunctionTestError(event: SendFunctionTestEvent.Error) {
        if (isBackground) {
            backgroundEvent = event
            return
        }
        // The version-too-low, no-system and no-key errors close the screen from their dialog.
        // Other cases leave it open.
        when (event) {
            SendFunctionTestEvent.Error.SYSTEM_VERSION_TOO_LOW -> DialogUtils.showFinishDialog(this,
                R.string.test_alarm_dialog_version_too_low_title,
                R.string.test_alarm_dialog_version_too_low_message
            ) { finish() }
            SendFunctionTestEvent.Error.NO_SYSTEM_FOUND -> DialogUtils.showFinishDialog(this,
                R.string.test_alarm_dialog_system_not_found_title,
                R.string.test_alarm_dialog_system_not_found_message
            ) { finish() }
            // Offers to resend the same test with SendingStrategy.SMS given explicitly.
            SendFunctionTestEvent.Error.SYSTEM_NOT_CONNECTED -> DialogUtils.showSmsDialog(this) {
                bus.post(SendFunctionTestEvent(clientId, systemId, SendingStrategy.SMS))
            }
            // Returns to the ready view so the test can be started again.
            SendFunctionTestEvent.Error.SOCKET_NOT_AVAILABLE -> DialogUtils.showSocketNotAvailableDialog(this) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.function_test_content_frame, FunctionTestReadyFragment.newInstance(clientId, systemId))
                    .commit()
            }
            SendFunctionTestEvent.Error.NO_ENCRYPTION_KEY -> DialogUtils.showFinishDialog(this,
                R.string.test_alarm_dialog_system_not_found_title,
                R.string.test_alarm_dialog_system_not_found_message
            ) { finish() }
            else -> {}
        }
    }

    @Subscribe
    fun onLockApplication(event: LockApplicationEvent) {
        finish()
    }

    @Subscribe
    fun onApplicationLifecycleStateChanged(event: ApplicationLifecycleStateChangedEvent) {
        when (event.lifecycleState) {
            ApplicationLifecycleStateChangedEvent.ApplicationLifecycleState.BACKGROUND -> {
                isBackground = true
            }
            ApplicationLifecycleStateChangedEvent.ApplicationLifecycleState.FOREGROUND -> {
                isBackground = false
                // Otto delivers the post to the matching handler, which now acts because the flag
                // is clear. The slot is then emptied.
                backgroundEvent?.let {
                    bus.post(it)
                    backgroundEvent = null
                }
            }
            else -> {}
        }
    }
}
