/*
 * Shows the result of a successful function test: the system name, device name and radio code
 * stored in the arguments by newInstance. The done button hands control back to
 * FunctionTestActivity, and the screen is logged to analytics.
 */
package se.obtadex.screens.function.components

import air.se.detectlarm.AlertAlarm.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.obtadex.databinding.FragmentFunctionTestSuccessBinding
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen
import se.obtadex.screens.function.FunctionTestActivity

@AndroidEntryPoint
class FunctionTestSuccessFragment : Hilt_FunctionTestSuccessFragment() {

    /**
     * The binding is valid only between onCreateView and onDestroyView, and it is null outside
     * that window.
     */
    var binding: FragmentFunctionTestSuccessBinding? = null

    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {

        private const val SYSTEM_NAME_KEY = "systemName"
        private const val DEVICE_NAME_KEY = "deviceName"
        private const val RADIO_CODE_KEY  = "radioCode"

        /**
         * The three key constants tie this method to the reads in onViewCreated, so they must stay
         * the same on both sides.
         */
        fun newInstance(systemName: String, deviceName: String, radioCode: Int): FunctionTestSuccessFragment {
            val arguments = Bundle().apply {
                putString(SYSTEM_NAME_KEY, systemName)
                putString(DEVICE_NAME_KEY, deviceName)
                putInt(RADIO_CODE_KEY, radioCode)
            }

            return FunctionTestSuccessFragment().apply {
                this.arguments = arguments
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFunctionTestSuccessBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be a FunctionTestActivity, because this cast throws for any other
        // activity.
        binding?.functionTestSuccessButton?.setOnClickListener {
            (activity as FunctionTestActivity).onDoneButtonClicked()
        }

        val args = arguments
        if (args != null) {
            binding?.let {
                val systemName = args.getString(SYSTEM_NAME_KEY)
                val deviceName = args.getString(DEVICE_NAME_KEY)
                // getInt returns 0 when the key is absent, so a missing code shows as "0".
                val radioCode  = args.getInt(RADIO_CODE_KEY)

                it.functionTestSuccessSystemName.text = systemName
                // A null or empty device name falls back to the default string, so "" shows the
                // default name.
                it.functionTestSuccessDeviceName.text = deviceName.orEmpty().ifEmpty { resources.getString(R.string.function_test_result_device_name_default) }
                it.functionTestSuccessRadioCode.text  = radioCode.toString()
            }
        }

        EventHelper.logCurrentScreen(firebaseAnalytics, activity, Screen.FUNCTION_TEST_RESULT)
    }

}
