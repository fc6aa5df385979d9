/*
 * Shows the waiting screen while a test alarm runs, and ends it on timeout or on a lost
 * connection. Attaching starts a 90-second timer that resets the activity's message id and shows a
 * finish dialog. Detaching cancels that timer and dismisses the dialog. Between onStart and onStop
 * the fragment listens on the bus for socket and system-state events. Either event reporting no
 * connection shows a dialog whose OK button ends the test through the activity.
 */
package se.obtadex.screens.test_alarm.components

import air.se.detectlarm.AlertAlarm.R
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.obtadex.core.events.SystemStateUpdatedEvent
import se.obtadex.core.network.SystemSocketStatus
import se.obtadex.core.network.events.SocketStatusChangedEvent
import se.obtadex.screens.test_alarm.TestAlarmActivity
import se.obtadex.utils.DialogUtils

@AndroidEntryPoint
class TestAlarmOngoingFragment : Hilt_TestAlarmOngoingFragment() {
  companion object {
    fun newInstance() = TestAlarmOngoingFragment()
  }

  @Inject
  lateinit var bus: Bus

  /**
   * Holds the timeout dialog, so both onDetach and the dialog's own button can dismiss it.
   */
  internal var dialog: AlertDialog? = null

  /**
   * Handler() with no argument binds to the looper of the thread that creates the fragment, so the
   * timeout runs on that thread.
   */
  private val timeoutHandler = Handler()
  private val timeoutRunnable = Runnable {
    (activity as TestAlarmActivity).let {
      it.resetMessageId()
      dialog = DialogUtils.showFinishDialog(
        it,
        R.string.command_timeout_title,
        R.string.command_timeout_message
      ) {
        dialog?.dismiss()
        (activity as TestAlarmActivity).onDoneButtonClicked()
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_test_alarm_ongoing, container, false)
  }

  override fun onStart() {
    super.onStart()
    bus.register(this)
  }

  override fun onStop() {
    super.onStop()
    bus.unregister(this)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Give up waiting for the test result after 90 seconds
    timeoutHandler.postDelayed(timeoutRunnable, 90000L)
  }

  override fun onDetach() {
    super.onDetach()
    dialog?.dismiss()
    timeoutHandler.removeCallbacks(timeoutRunnable)
  }

  private fun showDisconnectedDialog() {
    context?.let {
      AlertDialog.Builder(it)
        .setNeutralButton(android.R.string.ok) { _, _ -> (activity as TestAlarmActivity).onDoneButtonClicked() }
        .setCancelable(false)
        .setMessage(R.string.test_alarm_socket_disconnected_alert_message)
        .setTitle(R.string.test_alarm_socket_disconnected_alert_title)
        .create()
        .show()
    }
  }

  @Subscribe
  fun onSocketStatusChanged(event: SocketStatusChangedEvent) {
    // Only DISCONNECTED shows the dialog; this handler ignores every other status.
    if (event.status == SystemSocketStatus.DISCONNECTED) {
      showDisconnectedDialog()
    }
  }

  @Subscribe
  fun onSystemStateUpdated(event: SystemStateUpdatedEvent) {
    // A null connection state counts as not connected, because only an explicit true skips the
    // dialog.
    if (event.state.connectionState?.isConnected() != true) showDisconnectedDialog()
  }
}
