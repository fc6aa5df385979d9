/*
 * Shows the ongoing function-test screen and puts a time limit on it. A Handler timer starts when
 * the fragment attaches and is cancelled when it detaches. If the timer fires first, the runnable
 * resets the activity's message id and shows a finish dialog. That dialog's button dismisses it
 * and calls onDoneButtonClicked. onViewCreated can also turn the header text into HTML with a link
 * to a support page taken from Firebase Remote Config. The runnable and onDetach share the dialog
 * field, so a dialog still open is dismissed when the fragment leaves.
 */
package se.obtadex.screens.function.components

import air.se.detectlarm.AlertAlarm.R
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.obtadex.databinding.FragmentFunctionTestOngoingBinding
import se.obtadex.screens.function.FunctionTestActivity
import se.obtadex.utils.DialogUtils
import se.obtadex.utils.FUNCTION_TEST_TIMEOUT_MILLISECONDS

@AndroidEntryPoint
class FunctionTestOngoingFragment : Hilt_FunctionTestOngoingFragment() {

    private var _binding: FragmentFunctionTestOngoingBinding? = null
    /**
     * Throws if read before onCreateView sets the backing field.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only by the timeout runnable and kept so that both the dialog's button and onDetach
     * can dismiss it.
     */
    internal var dialog: AlertDialog? = null

    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentFunctionTestOngoingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the fragment, so the
     * runnable runs on that thread.
     */
    private val timeoutHandler = Handler()
    private val timeoutRunnable = Runnable {
        (activity as FunctionTestActivity).run {
            resetMessageId()
            dialog = DialogUtils.showFinishDialog(
                this,
                R.string.command_timeout_title,
                R.string.command_timeout_message
            ) {
                // This callback runs on a later button click, after showFinishDialog has returned
                // and dialog has been assigned.
                dialog?.dismiss()
                onDoneButtonClicked()
            }
        }
    }

    override fun onAttach(context: Context) {
        // The timer starts at attach, before any view exists, so it covers the whole attached
        // period; onDetach must remove it.
        super.onAttach(context)
        // Time out the function test after 90 seconds
        timeoutHandler.postDelayed(
            timeoutRunnable,
            FUNCTION_TEST_TIMEOUT_MILLISECONDS
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A blank or unset remote value leaves the header with its layout text and no link.
        firebaseRemoteConfig.getString(SUPPORT_TEST_PAGE_KEY).let { supportPageUrl ->
            if (supportPageUrl.isNotBlank()) {
                binding.functionTestHeaderDescription.isClickable = true
                val body = getString(R.string.function_test_title_description) +
                        getString(R.string.function_test_title_description_start)
                val linkTitle = getString(R.string.function_test_title_description_link)
                // The URL from Remote Config is placed into the anchor as it is.
                val linkRef = "<a href='$supportPageUrl'>$linkTitle</a>"
                // Without LinkMovementMethod the anchor would render but not respond to taps.
                binding.functionTestHeaderDescription.movementMethod = LinkMovementMethod.getInstance()
                // Newlines become <br/> so HTML parsing keeps them. Every occurrence of the link
                // title becomes an anchor: "Help?\nSee support" with title "support" gives
                // "Help?<br/>See <a href='url'>support</a>". If the body lacks the title, no link
                // appears.
                binding.functionTestHeaderDescription.text = HtmlCompat.fromHtml(
                    body.replace("\n", "<br/>").replace(linkTitle, linkRef),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Closes a timeout dialog that is still showing, since it was created on the host
        // activity.
        dialog?.dismiss()
        // Cancels the pending timeout so the runnable does not run once the fragment has detached
        // from the activity.
        timeoutHandler.removeCallbacks(timeoutRunnable)
    }

    companion object {

        /**
         * Remote Config key whose value is the support page URL.
         */
        private const val SUPPORT_TEST_PAGE_KEY = "function_test_support_page"

        fun newInstance(): FunctionTestOngoingFragment {
            return FunctionTestOngoingFragment()
        }
    }
}
