/*
 * Shows the function-test result for a missing device, filled in from fragment arguments.
 * newInstance packs the system name, device name and radio code into a Bundle under private keys.
 * onViewCreated reads them back into the binding's text views, wires the button to
 * FunctionTestActivity.onDoneButtonClicked and logs the result screen. A fragment built without
 * newInstance has no arguments, so its fields keep whatever the layout shows.
 */
package se.obtadex.screens.function.components

import air.se.detectlarm.AlertAlarm.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.obtadex.databinding.FragmentFunctionTestMissingBinding
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen
import se.obtadex.screens.function.FunctionTestActivity

@AndroidEntryPoint
class FunctionTestMissingFragment : Hilt_FunctionTestMissingFragment() {

    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    private var binding: FragmentFunctionTestMissingBinding? = null

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFunctionTestMissingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.functionTestMissingButton?.setOnClickListener {
            (activity as FunctionTestActivity).onDoneButtonClicked()
        }

        // set data passed
        arguments?.let { bundle ->
            binding?.let {
                // If the key is missing, getString returns null and the view shows no text.
                it.functionTestMissingSystemName.text = bundle.getString(SYSTEM_NAME_KEY)
                // A missing or empty device name falls back to the default string resource, so ""
                // shows the default text rather than a blank field.
                it.functionTestMissingDeviceName.text =
                    bundle.getString(DEVICE_NAME_KEY)
                        ?.takeIf { name -> name.isNotEmpty() }
                        ?: resources.getString(R.string.function_test_result_device_name_default)
                // getInt returns 0 when the key is absent; a stored code of 4711 is shown as
                // "4711".
                it.functionTestMissingRadioCode.text =
                    bundle.getInt(RADIO_CODE_KEY).toString()
            }
        }

        EventHelper.logCurrentScreen(firebaseAnalytics, activity, Screen.FUNCTION_TEST_RESULT)
    }

    companion object {

        /**
         * These keys are shared by newInstance and onViewCreated, so a change to one side must be
         * made on the other as well.
         */
        private const val SYSTEM_NAME_KEY = "systemName"
        private const val DEVICE_NAME_KEY = "deviceName"
        private const val RADIO_CODE_KEY = "radioCode"

        fun newInstance(
            systemName: String,
            deviceName: String,
            radioCode: Int
        ): FunctionTestMissingFragment {
            val args = Bundle().apply {
                putString(SYSTEM_NAME_KEY, systemName)
                putString(DEVICE_NAME_KEY, deviceName)
                putInt(RADIO_CODE_KEY, radioCode)
            }
            // Passing the data as arguments means the framework restores it when it recreates the
            // fragment.
            return FunctionTestMissingFragment().also { it.arguments = args }
        }

    }
}
