/*
 * Lets the user pick how many batteries of three types to order for an alarm system, confirms the
 * price in a dialog, and sends the order through SystemManager. The starting counts come from the
 * devices of the chosen or current system. Picking type C caps it at one, clears A and B and dims
 * their increase buttons. The result arrives as an Otto bus event on the @Subscribe handlers,
 * which only receive it between register in onCreate and unregister in onDestroy. On success the
 * amounts are passed, keyed by type name, to BatteryReceiptActivity.
 */
package se.obtadex.screens.battery

import air.se.detectlarm.AlertAlarm.R
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable
import se.obtadex.core.activities.BaseActivity
import se.obtadex.core.api.events.OrderBatteriesErrorEvent
import se.obtadex.core.api.events.OrderBatteriesSuccessEvent
import se.obtadex.core.events.ServerErrorEvent
import se.obtadex.core.managers.SystemManager
import se.obtadex.core.models.BatteryType
import se.obtadex.core.models.SystemModel
import se.obtadex.firebase.Event
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen

/**
 * Intent extra keys read in onCreate; when both ids are present, the order is sent with the client
 * and system ids instead of the manager's default call.
 */
const val SYSTEM_ID = "system_id"

const val CLIENT_ID = "client_id"

@AndroidEntryPoint
class BatteryOrderActivity : Hilt_BatteryOrderActivity() {

    @Inject
    lateinit var bus: Bus

    @Inject
    lateinit var systemManager: SystemManager

    /**
     * Both stay null when the activity is started without extras; then the current system is used
     * for the starting counts and the no-argument order call is used.
     */
    private var systemId: String? = null
    private var clientId: String? = null

    /**
     * Counters shown in the three amount TextViews; every decrement handler stops them at zero,
     * and type C is kept at 0 or 1.
     */
    private var typeABatteriesAmount: Short = 0
    private var typeBBatteriesAmount: Short = 0
    private var typeCBatteriesAmount: Short = 0

    private val TAG = this::class.java.name

    /**
     * Set by every plus or minus tap, even one that leaves the count unchanged, such as a
     * decrement at zero.
     */
    private var amountHasChanged = false // Needed to ask the user if they really want to cancel the order if they change the amount


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        systemId = intent.getStringExtra(SYSTEM_ID)
        clientId = intent.getStringExtra(CLIENT_ID)

        // Must come before initButtons and initBatteryValues, which look up views in this layout.
        setContentView(R.layout.activity_battery_order)
        setupToolbar()
        initButtons()
        initBatteryValues(systemId, clientId)
        initActivityIndicator()

        findViewById<TextView>(R.id.battery_order_type_a_amount)
                .setTypeface(null, Typeface.BOLD)

        findViewById<TextView>(R.id.battery_order_type_b_amount)
                .setTypeface(null, Typeface.BOLD)

        findViewById<TextView>(R.id.battery_order_type_c_amount)
                .setTypeface(null, Typeface.BOLD)

        // Lets the order result handlers below receive events; paired with unregister in
        // onDestroy.
        bus.register(this)
    }

    override fun onResume() {
        super.onResume()

        EventHelper.logCurrentScreen(analytics, this, Screen.BATTERY_ORDER)
    }

    private fun initBatteryValues(systemId: String?, clientId: String?) {
        // Use the given system if it is known, otherwise the current one
        val system: SystemModel? = if (systemId != null && clientId != null && systemManager.hasSystem(systemId)) {
            systemManager.getSystem(clientId)
        } else {
            systemManager.currentSystem
        }

        // Devices with any other battery type are not counted, so type C always starts at zero.
        system?.devices?.forEach { device ->
            when (device.batteryType) {
                BatteryType.LR61 -> typeABatteriesAmount++
                BatteryType.CR2430 -> typeBBatteriesAmount++
                else -> {

                }
            }
        }

        findViewById<TextView>(R.id.battery_order_type_a_amount).text = typeABatteriesAmount.toString()
        findViewById<TextView>(R.id.battery_order_type_b_amount).text = typeBBatteriesAmount.toString()

        // Enables the order button only if the starting counts found at least one battery.
        setOrderButtonState()
    }

    private fun initActivityIndicator() {
        val indeterminateDrawable = IndeterminateCircularProgressDrawable(this).also {
            it.setTint(Color.WHITE)
        }
        findViewById<ProgressBar?>(R.id.battery_order_activity_indicator).indeterminateDrawable = indeterminateDrawable
    }

    private fun setupToolbar() {
        initToolbar()
        setToolbarBackground(R.drawable.gradient_blue)
        setToolbarTitle(getString(R.string.battery_order_toolbar_title))
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
        // Sends the toolbar back arrow through onBackPressed, so the discard confirmation below
        // also applies to it.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        super.onDestroy()

        bus.unregister(this)
    }

    private fun initButtons() {
        findViewById<ImageButton>(R.id.battery_order_type_a_inc_button).setOnClickListener {
            // The pre-increment updates the field first, so the shown text and the counter always
            // match.
            findViewById<TextView>(R.id.battery_order_type_a_amount).text = (++typeABatteriesAmount).toString()
            setOrderButtonState()
            amountHasChanged = true
        }

        findViewById<ImageButton>(R.id.battery_order_type_a_dec_button).setOnClickListener {
            // At zero the text is left as is, but the order button state is still refreshed and
            // the amount is still marked as changed.
            if (typeABatteriesAmount > 0) {
                findViewById<TextView>(R.id.battery_order_type_a_amount).text = (--typeABatteriesAmount).toString()
            }

            setOrderButtonState()
            amountHasChanged = true
        }

        findViewById<ImageButton>(R.id.battery_order_type_b_inc_button).setOnClickListener {
            findViewById<TextView>(R.id.battery_order_type_b_amount).text = (++typeBBatteriesAmount).toString()
            setOrderButtonState()
            amountHasChanged = true
        }

        findViewById<ImageButton>(R.id.battery_order_type_b_dec_button).setOnClickListener {
            if (typeBBatteriesAmount > 0) {
                findViewById<TextView>(R.id.battery_order_type_b_amount).text = (--typeBBatteriesAmount).toString()
            }

            setOrderButtonState()
            amountHasChanged = true
        }

        findViewById<ImageButton>(R.id.battery_order_type_c_inc_button).setOnClickListener {
            // Type C only goes from 0 to 1; a second tap leaves it at 1.
            if (typeCBatteriesAmount < 1) {
                findViewById<TextView>(R.id.battery_order_type_c_amount).text = (++typeCBatteriesAmount).toString()
            }
            // Runs after every type C change, so A and B are cleared and locked while C is 1 and
            // unlocked again when it goes back to 0.
            setBatteryABOrderButtonsState()
            setOrderButtonState()
            amountHasChanged = true
        }

        findViewById<ImageButton>(R.id.battery_order_type_c_dec_button).setOnClickListener {
            if (typeCBatteriesAmount > 0) {
                findViewById<TextView>(R.id.battery_order_type_c_amount).text = (--typeCBatteriesAmount).toString()
            }
            setBatteryABOrderButtonsState()
            setOrderButtonState()
            amountHasChanged = true
        }

        findViewById<Button>(R.id.battery_order_order_button).setOnClickListener {
            // Passes the current counts; the dialog keeps these values for its confirm button.
            showConfirmationDialog(typeABatteriesAmount, typeBBatteriesAmount, typeCBatteriesAmount)
        }
    }

    /**
     * When C is above zero, A and B are reset to 0 and shown, so an order with type C never
     * carries A or B amounts.
     */
    private fun setBatteryABOrderButtonsState() {
        if (typeCBatteriesAmount > 0) {
            typeABatteriesAmount = 0
            typeBBatteriesAmount = 0
            findViewById<TextView>(R.id.battery_order_type_a_amount).text = typeABatteriesAmount.toString()
            findViewById<TextView>(R.id.battery_order_type_b_amount).text = typeBBatteriesAmount.toString()
            setIncreaseButtonsState(false)
        } else {
            setIncreaseButtonsState(true)
        }
    }

    /**
     * All three increase buttons drop to half alpha when disabled, but only A and B lose
     * clickability; the C increase stays limited by its own check.
     */
    private fun setIncreaseButtonsState(isEnabled: Boolean) {
        findViewById<ImageButton>(R.id.battery_order_type_a_inc_button).apply {
            alpha = if (isEnabled) 1f else 0.5f
        }

        findViewById<ImageButton>(R.id.battery_order_type_b_inc_button).apply {
            alpha = if (isEnabled) 1f else 0.5f
        }

        findViewById<ImageButton>(R.id.battery_order_type_c_inc_button).apply {
            alpha = if (isEnabled) 1f else 0.5f
        }
        findViewById<ImageButton>(R.id.battery_order_type_a_inc_button).isClickable = isEnabled
        findViewById<ImageButton>(R.id.battery_order_type_b_inc_button).isClickable = isEnabled
    }

    // User cannot order if there are no batteries selected
    private fun setOrderButtonState() {
        findViewById<Button>(R.id.battery_order_order_button).isEnabled = (typeABatteriesAmount + typeBBatteriesAmount + typeCBatteriesAmount) > 0
    }

    private fun showErrorSnackBar(message: String) {
        Snackbar.make(findViewById<RelativeLayout>(R.id.battery_order_layout), message, Snackbar.LENGTH_SHORT).show()
    }

    private fun showConfirmationDialog(typeABatteriesAmount: Short, typeBBatteriesAmount: Short, typeCBatteriesAmount: Short) {
        var dialog: AlertDialog? = null   // This is needed to dismiss the dialog inside its own onClickListeners
        // Type C is not part of the price total.
        val totalBatteriesAmount = typeABatteriesAmount + typeBBatteriesAmount
        // Example: A=2 and B=1 give a total of 3 and a cost of 39 + 3 * 19 = 96.
        val totalBatteriesCost = 39 + (totalBatteriesAmount * 19)

        // When C is 1, A and B have already been forced to 0, so the central-unit message is shown
        // without a price.
        val message = if (typeCBatteriesAmount == 1.toShort()) {
            getString(R.string.battery_order_confirmation_message_central_unit)
        } else {
            if (totalBatteriesAmount == 1) {
                // The count is passed twice, followed by the cost, as format arguments to the
                // string resource.
                getString(R.string.battery_order_confirmation_message_singular, totalBatteriesAmount, totalBatteriesAmount, totalBatteriesCost)
            } else {
                getString(R.string.battery_order_confirmation_message_plural, totalBatteriesAmount, totalBatteriesAmount, totalBatteriesCost)
            }
        }

        dialog = AlertDialog.Builder(this)
                .setTitle(R.string.battery_order_confirmation_title)
                .setMessage(message)
                .setPositiveButton(R.string.battery_order_confirmation_confirm) { _, _ ->
                    orderBatteries(typeABatteriesAmount, typeBBatteriesAmount, typeCBatteriesAmount)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    dialog?.dismiss()
                }
                .setCancelable(true)
                .create()

        dialog?.show()
    }

    private fun orderBatteries(typeABatteriesAmount: Short, typeBBatteriesAmount: Short, typeCBatteriesAmount: Short) {
        Log.d(TAG, "Batteries ordered: $typeABatteriesAmount, $typeBBatteriesAmount, $typeCBatteriesAmount")
        showActivityIndicator()
        // Stays disabled until an error handler turns it back on, so the same order cannot be sent
        // twice while a request is pending.
        findViewById<Button>(R.id.battery_order_order_button).isEnabled = false

        // Keys are the type names; the receipt screen reads the LR61 and CR2430 names back as
        // extras. Zero amounts are included too.
        val batteryMap = mapOf(Pair(BatteryType.LR61.name, typeABatteriesAmount.toInt()), Pair(BatteryType.CR2430.name, typeBBatteriesAmount.toInt()), Pair("Batteri centralenhet", typeCBatteriesAmount.toInt()))

        if (systemId != null && clientId != null) {
            systemManager.orderBatteries(clientId!!, systemId!!, batteryMap)
        } else {
            systemManager.orderBatteries(batteryMap)
        }
    }

    override fun onBackPressed() {
        // Only asks when a count was touched; an untouched screen closes at once.
        if (amountHasChanged) {
            var dialog: AlertDialog? = null   // This is needed to dismiss the dialog inside its own onClickListeners
            dialog = AlertDialog.Builder(this)
                    .setMessage(R.string.battery_order_cancel_order_message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        dialog?.dismiss()
                        // Calls the base class back behaviour directly, so the changed-amount
                        // check is not run again.
                        super.onBackPressed()
                    }
                    .setNeutralButton(android.R.string.cancel) { _, _ ->
                        dialog?.dismiss()
                    }
                    .setCancelable(true)
                    .create()

            dialog?.show()
        } else {
            super.onBackPressed()
        }
    }

    private fun showActivityIndicator() {
        findViewById<ProgressBar?>(R.id.battery_order_activity_indicator).visibility = View.VISIBLE
    }

    private fun hideActivityIndicator() {
        // INVISIBLE keeps the indicator's space in the layout.
        findViewById<ProgressBar?>(R.id.battery_order_activity_indicator).visibility = View.INVISIBLE
    }

    @Subscribe
    fun onBatteriesOrderSucceded(successEvent: OrderBatteriesSuccessEvent) {
        hideActivityIndicator()

        val receiptIntent = Intent(this, BatteryReceiptActivity::class.java)
        // Each entry in the event's amounts becomes an Int extra named by its key.
        successEvent.amounts.forEach { (batteryType, amount) ->
            receiptIntent.putExtra(batteryType, amount.toInt())
        }

        // These use the activity's own counters, not the amounts carried by the event.
        EventHelper.logEvent(analytics, Event.Category.BATTERY, Event.Action.ORDER, Event.Label.BATTERY_LR61, typeABatteriesAmount.toLong())
        EventHelper.logEvent(analytics, Event.Category.BATTERY, Event.Action.ORDER, Event.Label.BATTERY_CR2430, typeBBatteriesAmount.toLong())
        EventHelper.logEvent(analytics, Event.Category.BATTERY, Event.Action.ORDER, Event.Label.BATTERY_CENTRAL_UNIT, typeCBatteriesAmount.toLong())

        startActivity(receiptIntent)
        // Finishing removes the order screen, so going back from the receipt does not return to
        // it.
        finish()
    }

    @Subscribe
    fun onBatteriesOrderError(errorEvent: OrderBatteriesErrorEvent) {
        hideActivityIndicator()
        // Turned back on so the user can retry with the same amounts; amountHasChanged is left as
        // it was.
        findViewById<Button>(R.id.battery_order_order_button).isEnabled = true
        val message = getString(R.string.battery_order_error)
        showErrorSnackBar(message)
    }

    @Subscribe
    fun onServerErrorEvent(errorEvent: ServerErrorEvent) {
        hideActivityIndicator()
        findViewById<Button>(R.id.battery_order_order_button).isEnabled = true
        // The server's own message is shown unchanged.
        val message = errorEvent.message
        showErrorSnackBar(message)
    }
}
