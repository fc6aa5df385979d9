/*
 * Shows the failed function-test result screen: onCreateView inflates the view binding,
 * onViewCreated wires its done button to the hosting FunctionTestActivity, and the screen is
 * logged to Firebase Analytics as the function-test result.
 */
package se.obtadex.screens.function.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.obtadex.databinding.FragmentFunctionTestFailureBinding
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen
import se.obtadex.screens.function.FunctionTestActivity

@AndroidEntryPoint
class FunctionTestFailureFragment : Hilt_FunctionTestFailureFragment() {

    /**
     * Holds the binding only while the view exists; onDestroyView clears it so the fragment keeps
     * no reference to a destroyed view, which is why later uses go through safe calls.
     */
    private var binding: FragmentFunctionTestFailureBinding? = null

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFunctionTestFailureBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires a FunctionTestActivity host, and that activity decides what follows.
        binding?.functionTestFailureDoneButton?.setOnClickListener {
            (activity as FunctionTestActivity).onDoneButtonClicked()
        }

        // Logs the same screen value as the missing-device screen, so analytics does not tell the
        // two results apart.
        EventHelper.logCurrentScreen(firebaseAnalytics, activity, Screen.FUNCTION_TEST_RESULT)
    }

    companion object {

        fun newInstance(): FunctionTestFailureFragment {
            return FunctionTestFailureFragment()
        }
    }
}
