/*
 * Shows the screen from which a test alarm is started for one system. newInstance stores the name
 * and ids as arguments, and onCreateView reads them back before showing the name. When the view is
 * ready, a mismatch with the manager's current system asks the user either to switch systems or to
 * go back. While the fragment is resumed, socket status decides whether the test button is
 * enabled, and a system switch shows a snackbar. The hosting TestAlarmActivity starts the test
 * itself.
 */
package se.obtadex.screens.test_alarm.components

import air.se.detectlarm.AlertAlarm.Application
import air.se.detectlarm.AlertAlarm.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.obtadex.core.events.CurrentSystemChangedEvent
import se.obtadex.core.events.SwitchCurrentSystem
import se.obtadex.core.managers.SystemManager
import se.obtadex.core.managers.SystemStateManager
import se.obtadex.core.network.SystemSocketStatus
import se.obtadex.core.network.events.SocketStatusChangedEvent
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen
import se.obtadex.screens.test_alarm.TestAlarmActivity

@AndroidEntryPoint
class TestAlarmReadyFragment : Hilt_TestAlarmReadyFragment() {
  companion object {
    fun newInstance(systemName: String, clientId: String, systemId: String): TestAlarmReadyFragment {
      val testAlarmReadyFragment = TestAlarmReadyFragment()

      // Supply values as an argument
      val args = Bundle()
      // These keys must match the ones read in initializeMembersFromArguments.
      args.putString("system_name", systemName)
      args.putString("client_id", clientId)
      args.putString("system_id", systemId)
      testAlarmReadyFragment.arguments = args
      return testAlarmReadyFragment
    }
  }

  /**
   * Assigned in onCreateView, so it must not be read before the view is created.
   */
  lateinit var systemName: String
  var systemId: String? = null
  var clientId: String? = null

  @Inject
  lateinit var systemManager: SystemManager

  @Inject
  lateinit var systemStateManager: SystemStateManager

  @Inject
  lateinit var bus: Bus

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    initializeMembersFromArguments()
    val mainView =  inflater.inflate(R.layout.fragment_test_alarm_ready, container, false)
    val systemNameView = mainView.findViewById<TextView>(R.id.test_alarm_system_name)
    systemNameView.text = getString(R.string.test_alarm_system_name, systemName)

    return mainView
  }

  private fun initializeMembersFromArguments() {
    // A missing name falls back to the unknown string, while missing ids stay null.
    systemName = arguments?.getString("system_name") ?: getString(R.string.unknown)
    systemId = arguments?.getString("system_id")
    clientId = arguments?.getString("client_id")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val currentSystem = systemManager.currentSystem
    // With no current system, currentSystem?.systemId is null, so the dialog appears unless
    // systemId is also null.
    if (currentSystem?.systemId != systemId) {
      displaySwitchSystemDialog()
    }
    this.view!!.findViewById<Button>(R.id.test_alarm_perform_test_button).setOnClickListener { onPerformTestClicked() }
    // Sets the button from the manager's stored status; later changes arrive through
    // onSocketStatusChanged.
    setButtonState(systemStateManager.currentSocketStatus)
    EventHelper.logCurrentScreen(
      (activity?.application as Application).analytics,
      activity,
      Screen.TEST_ALARM
    )
    super.onViewCreated(view, savedInstanceState)
  }

  private fun displaySwitchSystemDialog() {
    context?.let {
      // The dialog cannot be cancelled, so the user must choose. Cancel leaves the screen through
      // back, and yes posts a switch request carrying clientId and systemId.
      AlertDialog.Builder(it)
        .setNegativeButton(android.R.string.cancel) { _, _ -> activity?.onBackPressed() }
        .setPositiveButton(android.R.string.yes) { _, _ ->
          bus.post(SwitchCurrentSystem(clientId, systemId))
        }
        .setMessage(R.string.test_alarm_dialog_message)
        .setTitle(R.string.test_alarm_dialog_title)
        .setCancelable(false)
        .create()
        .show()
    }
  }

  override fun onResume() {
    super.onResume()
    // Events arrive only while the fragment is resumed, when its view exists, which the view!! in
    // setButtonState relies on.
    bus.register(this)
  }

  override fun onPause() {
    super.onPause()
    bus.unregister(this)
  }

  @Subscribe
  fun onSocketStatusChanged(event: SocketStatusChangedEvent) {
    setButtonState(event.status)
  }

  @Subscribe
  fun onCurrentSystemSwitched(event: CurrentSystemChangedEvent) {
    val message = getString(R.string.test_alarm_system_switched, event.systemPartial.name)
    this.view?.let { Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show() }
  }

  private fun onPerformTestClicked() {
    (activity as TestAlarmActivity).performTestAlarm()
  }

  private fun setButtonState(status: SystemSocketStatus) {
    // Only CONNECTED enables the button; every other status disables it.
    when (status) {
      SystemSocketStatus.CONNECTED -> {
        this.view!!.findViewById<Button>(R.id.test_alarm_perform_test_button).isEnabled = true
      }
      else -> {
        this.view!!.findViewById<Button>(R.id.test_alarm_perform_test_button).isEnabled = false
      }
    }
  }

}
