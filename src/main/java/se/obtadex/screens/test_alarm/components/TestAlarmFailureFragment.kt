/*
 * Shows the screen for a failed test alarm. It inflates its layout and, once the view exists,
 * wires the done button to the hosting TestAlarmActivity and logs the result screen to analytics.
 */
package se.obtadex.screens.test_alarm.components

import air.se.detectlarm.AlertAlarm.Application
import air.se.detectlarm.AlertAlarm.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen
import se.obtadex.screens.test_alarm.TestAlarmActivity

class TestAlarmFailureFragment : Fragment() {
  companion object {
    fun newInstance() = TestAlarmFailureFragment()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_test_alarm_failure, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The lookup uses this.view, which is already set when onViewCreated runs. The click handler's
    // cast requires the host to be a TestAlarmActivity.
    this.view!!.findViewById<Button>(R.id.test_alarm_done_button_failure).setOnClickListener { onDoneButtonClicked() }
    EventHelper.logCurrentScreen(
      (activity?.application as Application).analytics,
      activity,
      Screen.TEST_ALARM_RESULT
    )
    super.onViewCreated(view, savedInstanceState)
  }

  private fun onDoneButtonClicked() {
    (activity as TestAlarmActivity).onDoneButtonClicked()
  }
}
