/*
 * Shows the screen before a function test runs. It turns part of the header text into a link when
 * remote config holds a support URL. It enables the perform-test button only while the socket
 * status is CONNECTED. It asks to switch systems when the manager's current system differs from
 * the system id in the arguments. The ids are read in onCreateView, before onViewCreated compares
 * them. Between onResume and onPause the bus delivers socket status changes, which update the
 * button, and system switch events, which show a snackbar.
 */
package se.obtadex.screens.function.components

import air.se.detectlarm.AlertAlarm.R

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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
import se.obtadex.databinding.FragmentFunctionTestReadyBinding
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen
import se.obtadex.screens.function.FunctionTestActivity

@AndroidEntryPoint
class FunctionTestReadyFragment : Hilt_FunctionTestReadyFragment() {

    /**
     * Both ids come from the arguments and are null if none were supplied; systemId is compared
     * with the current system, and both ids go into the switch request.
     */
    private var systemId: String? = null
    private var clientId: String? = null
    /**
     * The binding is set only between onCreateView and onDestroyView, so every later access goes
     * through a null-safe call.
     */
    private var binding: FragmentFunctionTestReadyBinding? = null

    @Inject lateinit var systemStateManager: SystemStateManager
    @Inject lateinit var systemManager: SystemManager
    @Inject lateinit var bus: Bus
    @Inject lateinit var firebaseRemoteConfig: FirebaseRemoteConfig
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        /**
         * The remote config string under this key is the support URL; a blank value leaves the
         * header as plain text.
         */
        private const val SUPPORT_TEST_PAGE_KEY = "function_test_support_page"

        /**
         * The key strings here must match the ones read back in initializeMembersFromArguments, or
         * both ids end up null.
         */
        fun newInstance(clientId: String, systemId: String): FunctionTestReadyFragment {
            return FunctionTestReadyFragment().apply {
                arguments = Bundle().apply {
                    putString("client_id", clientId)
                    putString("system_id", systemId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFunctionTestReadyBinding.inflate(inflater, container, false)
        // This has to run before onViewCreated, because the system id check there reads systemId.
        initializeMembersFromArguments()
        return binding!!.root
    }

    private fun initializeMembersFromArguments() {
        systemId = arguments?.getString("system_id")
        clientId = arguments?.getString("client_id")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Prepare support url link
        val supportUrl = firebaseRemoteConfig.getString(SUPPORT_TEST_PAGE_KEY)
        if (!supportUrl.isBlank()) {
            binding?.functionTestHeaderDescription?.apply {
                isClickable = true

                val desc         = getString(R.string.function_test_title_description)
                val linkDesc     = getString(R.string.function_test_title_description_link)
                val desc_link    = "<a href='$supportUrl'>$linkDesc</a>"

                movementMethod   = LinkMovementMethod.getInstance()
                // Newlines become <br/> so the compact HTML keeps the line breaks, and every
                // occurrence of linkDesc becomes the anchor. For example, "Read more at support"
                // with linkDesc "support" becomes "Read more at <a href='url'>support</a>". If
                // linkDesc is not in desc, no link appears. LinkMovementMethod lets taps on the
                // link open it.
                text             = HtmlCompat.fromHtml(desc.replace("\n", "<br/>").replace(linkDesc, desc_link), HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }


        // The host must be a FunctionTestActivity, because this cast throws for any other
        // activity.
        binding?.functionTestPerformTestButton?.setOnClickListener {
            (activity as FunctionTestActivity).performFunctionTest()
        }

        val currentSystem = systemManager.currentSystem
        // If there is no current system, its id reads as null, so the dialog still appears unless
        // systemId is also null.
        if (currentSystem?.systemId != systemId) {
            displaySwitchSystemDialog()
        }

        // This sets the button from the status known now; later changes arrive through
        // onSocketStatusChanged.
        setButtonState(systemStateManager.currentSocketStatus)

        EventHelper.logCurrentScreen(firebaseAnalytics, activity, Screen.FUNCTION_TEST)

        super.onViewCreated(view, savedInstanceState)
    }

    private fun displaySwitchSystemDialog() {
        // If the fragment is detached there is no context, so no dialog is built.
        val context = context ?: return

        // The dialog cannot be dismissed without a choice. Cancel leaves the screen with a back
        // press, and Yes posts a request to switch to this fragment's client and system.
        val dialog = AlertDialog.Builder(context)
            .setNegativeButton(android.R.string.cancel)   { _, _ -> activity?.onBackPressed() }
            .setPositiveButton(android.R.string.yes)      { _, _ -> bus.post(SwitchCurrentSystem(clientId, systemId)) }
            .setMessage(R.string.test_alarm_dialog_message)
            .setTitle(R.string.test_alarm_dialog_title)
            .setCancelable(false)
            .create()

        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means bus events reach the handlers only
        // while the fragment is resumed.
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
        val message  = getString(R.string.test_alarm_system_switched, event.systemPartial.name)
        val rootView = view

        rootView?.let { Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show() }
    }

    private fun setButtonState(status: SystemSocketStatus) {
        // Only CONNECTED enables the button, and every other status disables it.
        binding?.functionTestPerformTestButton?.apply { isEnabled = status == SystemSocketStatus.CONNECTED }
    }
}
