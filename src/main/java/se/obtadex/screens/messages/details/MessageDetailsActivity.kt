/*
 * Shows one message passed in by intent, binding it to the layout and putting its title in the
 * toolbar. The activity listens on the event bus from creation until destruction and closes itself
 * when the application is locked. It logs a screen view on each resume.
 */
package se.obtadex.screens.messages.details

import air.se.detectlarm.AlertAlarm.R

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.hilt.android.AndroidEntryPoint

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import javax.inject.Inject

import se.obtadex.core.events.LockApplicationEvent
import se.obtadex.core.models.MessageModel
import se.obtadex.databinding.ActivityMessageDetailsBinding
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen

@AndroidEntryPoint
class MessageDetailsActivity : Hilt_MessageDetailsActivity() {

    private var binding: ActivityMessageDetailsBinding? = null

    @Inject
    lateinit var bus: Bus
    
    private var message: MessageModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_details)

        initToolbar()
        setToolbarBackground(R.drawable.gradient_blue)

        // Paired with unregister in onDestroy, so the bus holds no reference to a destroyed
        // activity.
        bus.register(this)

        intent.extras?.let { extras ->
            message = extras.getParcelable(EXTRA_MESSAGE)

            // finish() does not end onCreate; the null check below keeps the binding and title
            // untouched in that case.
            if (message == null) {
                finish()
            }

            message?.let {
                binding?.setMessage(it)
                setToolbarTitle(it.title)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        bus.unregister(this)
    }

    @Subscribe
    fun onLockApplicationEvent(event: LockApplicationEvent) {
        // Any lock event closes the details screen.
        finish()
    }

    override fun onResume() {
        super.onResume()

        EventHelper.logCurrentScreen(analytics, this, Screen.MESSAGE_DETAILS)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No menu items are inflated; this only sets the back arrow on the toolbar.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id is the toolbar's navigation button, and leaving through
        // supportFinishAfterTransition lets any shared-element exit transition run.
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    companion object {

        /**
         * Key under which callers put the parcelable MessageModel.
         */
        val EXTRA_MESSAGE = "extraMessage"
    }
}
