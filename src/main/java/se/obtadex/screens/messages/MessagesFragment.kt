/*
 * Shows the stored messages in a list under a priority header and an other header, and lets the
 * user open a message, swipe it away with an undo window, or ask for a refresh. Data comes from
 * messageManager.getMessages() into refresh(), which rebuilds listItems, sorts it with
 * messagesComparator and notifies the adapter; updateLayout() then switches between the list and
 * the empty view. The toolbar refresh calls systemManager.refreshMessages() in a coroutine. The
 * Otto bus, registered only between onResume and onPause, delivers the events that show and hide a
 * progress dialog and reload the list.
 */
package se.obtadex.screens.messages

import air.se.detectlarm.AlertAlarm.R

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import appcorn.bindingadapter.BindingAdapter

import com.google.android.material.snackbar.Snackbar
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.joda.time.DateTime

import se.obtadex.core.OnPageSelected
import se.obtadex.core.activities.BaseActivity
import se.obtadex.core.api.events.GetMessagesErrorEvent
import se.obtadex.core.api.events.GetMessagesEvent
import se.obtadex.core.events.MessagesUpdated
import se.obtadex.core.managers.MessageManager
import se.obtadex.core.managers.SystemManager
import se.obtadex.core.models.MessageModel
import se.obtadex.databinding.FragmentMessagesBinding
import se.obtadex.databinding.ListItemMessageBinding
import se.obtadex.databinding.ListItemMessageHeaderBinding
import se.obtadex.firebase.Event
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen
import se.obtadex.screens.messages.components.MessagesAdapter
import se.obtadex.screens.messages.details.MessageDetailsActivity
import se.obtadex.screens.messages.model.MessageHeaderModel
import se.obtadex.screens.messages.model.MessagesComparator
import se.obtadex.screens.messages.model.MessagesModelInterface
import se.obtadex.utils.DialogUtils
import se.obtadex.utils.NetworkUtils
import se.obtadex.widgets.SwipeToRemoveCallback

@AndroidEntryPoint
class MessagesFragment : Hilt_MessagesFragment(), OnPageSelected {

    /**
     * Built in setupRecyclerView over listItems itself, so edits to listItems appear once the
     * matching notify call is made.
     */
    internal var adapter: MessagesAdapter? = null
    internal var binding: FragmentMessagesBinding? = null
    @Inject lateinit var bus: Bus
    @Inject lateinit var messageManager: MessageManager
    @Inject lateinit var networkUtils: NetworkUtils
    private lateinit var nonPrioHeader: MessageHeaderModel
    private var pageSelected: Boolean = false
    private lateinit var prioHeader: MessageHeaderModel
    @Inject lateinit var systemManager: SystemManager
    /**
     * Epoch milliseconds of the last toolbar refresh; dismissDialog measures from it.
     */
    internal var timeRefreshed: Long = 0
    private var updatingDialog: AlertDialog? = null

    /**
     * Passed to Snackbar.make as the duration, so it is how long Undo stays offered.
     */
    internal val UNDO_TIME_MS: Int = 6000
    private val DIALOG_MIN_TIME_MS = 500L

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; the
     * coroutine and bus callbacks post UI work through it.
     */
    internal val handler = Handler()
    internal val messagesComparator: MessagesComparator = MessagesComparator()
    /**
     * Mixes MessageHeaderModel and MessageModel entries; the adapter picks a row layout by the
     * entry's class.
     */
    internal var listItems = ArrayList<MessagesModelInterface>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated view must not keep rows from the previous one, since the fragment instance
        // and its list survive.
        listItems.clear()
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_messages, container, false)
        // The headers must exist before refresh(), which inserts them into the list.
        prioHeader = MessageHeaderModel("2131820813", getString(R.string.messages_priority), true)
        nonPrioHeader = MessageHeaderModel("2131820812", getString(R.string.messages_other), false)
        setHasOptionsMenu(true)
        setupRecyclerView()
        refresh()
        // refresh() only updates the layout when the manager returns a list, so this covers the
        // null case.
        updateLayout()
        return this.binding?.root
    }

    private fun setupRecyclerView() {
        adapter = MessagesAdapter(listItems)
        if (this.binding != null) {
            val lstMessages = this.binding!!.lstMessages
            lstMessages?.layoutManager = LinearLayoutManager(lstMessages?.context)
            lstMessages?.isNestedScrollingEnabled = false
            lstMessages?.setHasFixedSize(true)
        }
        binding?.lstMessages?.adapter = adapter
        adapter?.let {
            it.addBindingSpecification(MessageModel::class.java, object : BindingAdapter.BindingSpecification<MessageModel, ListItemMessageBinding> {
                override val layoutId: Int
                    get() = R.layout.list_item_message

                override fun bind(item: MessageModel, binding: ListItemMessageBinding) {
                    binding.message = item
                    // Gives the item layout a reference to this fragment alongside its message.
                    binding.fragment = this@MessagesFragment
                }
            })
        }
        adapter?.let {
            it.addBindingSpecification(MessageHeaderModel::class.java, object : BindingAdapter.BindingSpecification<MessageHeaderModel, ListItemMessageHeaderBinding> {
                override val layoutId: Int
                    get() = R.layout.list_item_message_header

                override fun bind(item: MessageHeaderModel, binding: ListItemMessageHeaderBinding) {
                    binding.header = item
                }

            })
        }
        // Needs lstMessages set up first, because the touch helper attaches to it.
        setupSwipeHandler()
    }

    private fun refresh() {
        val messages = ArrayList<MessageModel>()
        val fetched = messageManager.getMessages()
        fetched?.let {
            for (message in it) {
                Log.d(TAG, message.title + ", " + message.is_deleted)
            }
        }
        // Deleted messages are dropped here; a null result leaves listItems and the screen
        // unchanged.
        val filtered = fetched?.filter { !it.is_deleted }
        filtered?.let {
            messages.addAll(it)
            // Both headers are re-added on every refresh, so the list always holds exactly two of
            // them.
            listItems.clear()
            listItems.add(prioHeader)
            listItems.add(nonPrioHeader)
            listItems.addAll(messages)
            listItems.sortWith(messagesComparator)
            adapter?.notifyDataSetChanged()
            updateLayout()
        }
    }

    private fun setupSwipeHandler() {
        val context = context!!
        val swipeHandler = object : SwipeToRemoveCallback(context) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Headers are not MessageModel, so this cast holds only for message rows.
                val message = listItems[viewHolder.adapterPosition] as MessageModel
                // The index is read before removal so notifyItemRemoved gets the position the row
                // held.
                val position = listItems.indexOf(message)
                adapter?.let {
                    it.notifyItemRemoved(position)
                }
                listItems.remove(message)
                val action = if (message.is_read) Event.Label.MESSAGE_READ else Event.Label.MESSAGE_UNREAD
                EventHelper.logEvent(analytics, Event.Category.MESSAGE, Event.Action.REMOVE, action, message.id.toLong())
                // Both managers are told the message is deleted while keeping its read state; the
                // undo action below reverses the same two calls.
                messageManager.updateMessageState(message.id, message.is_read, true, false)
                systemManager.updateMessageState(message.id, message.is_read, true)
                updateLayout()
                // No snackbar, and so no undo, is shown when the binding is gone.
                val snackbar = binding?.root?.let { Snackbar.make(it, context.getText(R.string.message_removed), UNDO_TIME_MS) }
                snackbar?.setAction(context.getText(R.string.message_undo)) {
                    // The message goes back at the end and is then re-sorted, so its index is
                    // looked up only after sorting; for example, if it sorts back to index 3,
                    // notifyItemInserted(3) is sent.
                    listItems.add(message)
                    messageManager.updateMessageState(message.id, message.is_read, false, false)
                    systemManager.updateMessageState(message.id, message.is_read, false)
                    listItems.sortWith(messagesComparator)
                    adapter?.let {
                        it.notifyItemInserted(listItems.indexOf(message))
                    }
                    updateLayout()
                }
                snackbar?.setActionTextColor(ContextCompat.getColor(context, R.color.colorAccentBrightLight))
                snackbar?.show()
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(binding?.lstMessages)
    }

    private fun dismissDialog() {
        // With a refresh at 1000 ms and the update at 1200 ms, diff is 200, so the dismissal is
        // posted 300 ms later and the dialog stays up 500 ms in total; with diff 700 it closes at
        // once.
        val diff = DateTime.now().millis - timeRefreshed
        if (diff > DIALOG_MIN_TIME_MS) {
            updatingDialog?.let {
                it.dismiss()
                updatingDialog = null
            }
        } else {
            handler.postDelayed({
                updatingDialog?.let {
                    it.dismiss()
                    updatingDialog = null
                }
            }, DIALOG_MIN_TIME_MS - diff)
        }
    }

    fun onMessageClicked(message: MessageModel) {
        // Only a first read of an unread message is logged.
        if (!message.is_read) {
            EventHelper.logEvent(analytics, Event.Category.MESSAGE, Event.Action.READ, message.id.toLong())
        }
        // Marks the message read while keeping its deleted flag, then updates the local copy so
        // the redrawn row shows it as read.
        messageManager.updateMessageState(message.id, true, message.is_deleted, false)
        systemManager.updateMessageState(message.id, true, message.is_deleted)
        message.is_read = true
        adapter?.notifyItemChanged(listItems.indexOf(message))
        val intent = Intent(context, MessageDetailsActivity::class.java)
        // putExtra accepts the model only as a Parcelable or Serializable, so the details screen
        // gets its own copy.
        intent.putExtra(MessageDetailsActivity.EXTRA_MESSAGE, message)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val menuItem = menu.add(0, 0, 0, R.string.action_refresh)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItem.setIcon(R.drawable.ic_toolbar_refresh)
        menuItem.setOnMenuItemClickListener {
            // GlobalScope.launch runs on a background dispatcher, so the layout update is posted
            // to the handler rather than run here.
            GlobalScope.launch {
                    timeRefreshed = DateTime.now().millis
                    systemManager.refreshMessages()
                    handler.post { updateLayout() }
            }
            // Returning true marks the click as handled.
            true
        }
        (activity as BaseActivity).setToolbarBackground(R.drawable.gradient_blue)
        super.onCreateOptionsMenu(menu, inflater)
    }

    // The list always holds the two section headers, so more than two items means there are messages
    internal fun updateLayout() {
        if (listItems.size > 2) {
            binding?.lstMessages?.visibility = View.VISIBLE
            binding?.noMessages?.visibility = View.INVISIBLE
        } else {
            binding?.lstMessages?.visibility = View.INVISIBLE
            binding?.noMessages?.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with unregistering in onPause, so bus events reach this fragment
        // only while it is resumed.
        bus.register(this)
    }

    override fun onPause() {
        super.onPause()
        bus.unregister(this)
        // The dialog is hidden but the reference is kept, so the next GetMessagesEvent shows the
        // same instance again.
        updatingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Screen analytics are logged only when the page becomes selected, not when it is left.
     */
    override fun onPageSelected(position: Int, selected: Boolean) {
        pageSelected = selected
        if (selected) {
            EventHelper.logCurrentScreen(analytics, activity, Screen.MESSAGES)
        }
    }

    @Subscribe
    fun onGetMessages(event: GetMessagesEvent) {
        // Posted to the handler so dialog and snackbar work runs on its thread; activity is null
        // once the fragment is detached, and then nothing is shown.
        handler.post {
            activity?.also {
                if (networkUtils.isNetworkAvailable()) {
                    // Reusing an existing dialog avoids stacking a second one when requests
                    // overlap.
                    if (updatingDialog == null) {
                        updatingDialog = DialogUtils.progressDialog(it, R.string.updating)
                    }
                    updatingDialog?.show()
                } else {
                    view?.let { view ->
                        Snackbar.make(view, it.getString(R.string.api_error_no_connection), Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    @Subscribe
    fun onMessagesUpdated(event: MessagesUpdated) {
        // Closes the dialog (subject to the minimum display time) before the list is rebuilt from
        // the manager.
        dismissDialog()
        refresh()
    }

    @Subscribe
    fun onGetMessagesError(event: GetMessagesErrorEvent) {
        // Errors close the dialog the same way, then show the event's message if the view still
        // exists.
        dismissDialog()
        view?.also {
            Snackbar.make(it, event.message, Snackbar.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Tag for the debug log written in refresh().
         */
        private val TAG = MessagesFragment::class.simpleName

        fun newInstance(): MessagesFragment {
            return MessagesFragment()
        }
    }
}
