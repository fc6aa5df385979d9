/*
 * Shows the result of a battery order. The price is computed from the LR61 and CR2430 counts,
 * which arrive as Int extras keyed by type name. The screen also offers a close button and a
 * referral page.
 */
package se.obtadex.screens.battery

import air.se.detectlarm.AlertAlarm.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import se.obtadex.core.activities.BaseActivity
import se.obtadex.core.models.BatteryType
import se.obtadex.firebase.Event
import se.obtadex.firebase.EventHelper
import se.obtadex.firebase.Screen

class BatteryReceiptActivity : BaseActivity() {

    private val TAG = "BatteryReceiptActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras default to 0, so an order of only type C leaves both at 0.
        val typeAAmount = intent.getIntExtra(BatteryType.LR61.name, 0)
        val typeBAmount = intent.getIntExtra(BatteryType.CR2430.name, 0)

        setContentView(R.layout.activity_battery_order_receipt)

        findViewById<TextView>(R.id.message).text = if (typeAAmount == 0 && typeBAmount == 0) {
            getString(R.string.battery_order_receipt_message_central_unit_order)
        } else {
            // Example: 1 LR61 and 2 CR2430 give (1 + 2) * 19 + 39 = 96, the same formula as the
            // order confirmation dialog.
            getString(R.string.battery_order_receipt_message, (typeAAmount + typeBAmount) * 19 + 39)
        }

        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { finish() }

        findViewById<Button>(R.id.btn_refer).setOnClickListener {
            EventHelper.logEvent(analytics, Event.Category.USER, Event.Action.REFER)

            // ACTION_VIEW hands the referral page to whatever app handles web links, usually a
            // browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/tipsa")))
        }
    }

    override fun onResume() {
        super.onResume()

        EventHelper.logCurrentScreen(analytics, this, Screen.BATTERY_RECEIPT)
    }
}
