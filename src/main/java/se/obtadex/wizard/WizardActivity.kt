/*
 * Runs a multi-step setup wizard in a ViewPager. The pages and the final action depend on the
 * wizard type held in a WizardModel. The model comes from the launching intent, else from JSON in
 * shared preferences, else is built fresh. It is saved again after each forward step and erased on
 * cancel, on completion and on destroy. Fragments commit a step by posting
 * WizardStepCommittedEvent on the Otto bus, and the activity turns most steps into an API request
 * event. The matching success event moves the pager on, while error events are handed back to the
 * current fragment.
 */
package se.obtadex.wizard

import air.se.detectlarm.AlertAlarm.R
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.gson.Gson
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import java.util.Arrays
import java.util.UUID
import javax.inject.Inject
import me.zhanghai.android.materialprogressbar.IndeterminateHorizontalProgressDrawable
import se.obtadex.core.activities.MainActivity
import se.obtadex.core.api.events.AddSystemUsersEvent
import se.obtadex.core.api.events.AddSystemUsersSuccessEvent
import se.obtadex.core.api.events.ApiErrorEvent
import se.obtadex.core.api.events.GetSystemInfoEvent
import se.obtadex.core.api.events.GetSystemInfoSuccessEvent
import se.obtadex.core.api.events.SystemAuthenticateErrorEvent
import se.obtadex.core.api.events.SystemAuthenticateEvent
import se.obtadex.core.api.events.SystemAuthenticateSuccessEvent
import se.obtadex.core.api.events.SystemVerifyEvent
import se.obtadex.core.api.events.SystemVerifySuccessEvent
import se.obtadex.core.api.events.UpdateSystemInfoEvent
import se.obtadex.core.api.events.UpdateSystemInfoSuccessEvent
import se.obtadex.core.api.models.UnitType
import se.obtadex.core.events.CreateSystemEvent
import se.obtadex.core.events.PickContactRequestEvent
import se.obtadex.core.events.PickContactResponseEvent
import se.obtadex.core.events.ServerErrorEvent
import se.obtadex.core.events.SystemCreatedEvent
import se.obtadex.core.managers.SecurityManager
import se.obtadex.core.managers.SystemManager
import se.obtadex.firebase.Event
import se.obtadex.firebase.EventHelper
import se.obtadex.screens.SystemActivity
import se.obtadex.utils.CrashlyticsHelper
import se.obtadex.wizard.WizardStep.APP_PIN
import se.obtadex.wizard.WizardStep.IDENTIFY
import se.obtadex.wizard.WizardStep.INSTALL
import se.obtadex.wizard.WizardStep.INVITE
import se.obtadex.wizard.WizardStep.VERIFY
import se.obtadex.wizard.adapters.AdditionalWizardAdapter
import se.obtadex.wizard.adapters.AppPinWizardAdapter
import se.obtadex.wizard.adapters.InitWizardAdapter
import se.obtadex.wizard.adapters.InviteWizardAdapter
import se.obtadex.wizard.adapters.WizardAdapter
import se.obtadex.wizard.events.WizardCancelEvent
import se.obtadex.wizard.events.WizardStartedEvent
import se.obtadex.wizard.events.WizardStepCommittedEvent
import se.obtadex.wizard.fragments.WizardFragment
import se.obtadex.wizard.fragments.WizardInviteFragment

/**
 * Hosts the wizard pages and implements WizardController, so its fragments can reach the shared
 * model through getWizardModel.
 */
@AndroidEntryPoint
class WizardActivity : Hilt_WizardActivity(), WizardController {
  /**
   * Shared state of the run. It is null only until onCreate assigns it, and every later use relies
   * on that through !!.
   */
  private var mWizardModel: WizardModel? = null
  /**
   * Holds one image per shown dot. It is empty for the invite and app-pin wizards, so the position
   * check in onWizardStepChange then always hides the strip.
   */
  private lateinit var mIndicators: Array<ImageView?>
  private lateinit var mAdapter: WizardAdapter
  private lateinit var mPref: SharedPreferences

  /**
   * The page whose step is active. Error handlers forward to it with !!, so they assume at least
   * one step change has already run.
   */
  private var mCurrentFragment: WizardFragment? = null
  /**
   * Kept from the last PickContactRequestEvent and echoed in PickContactResponseEvent, so the
   * requester can match the answer to its request.
   */
  private var mPickContactRequestId: UUID? = null
  @JvmField
  @BindView(R.id.txt_wizard_cancel)
  var txtCancel: TextView? = null
  @JvmField
  @BindView(R.id.txt_step_number)
  var txtStepNumber: TextView? = null
  @JvmField
  @BindView(R.id.txt_step_title)
  var txtStepTitle: TextView? = null
  @JvmField
  @BindView(R.id.pager)
  var pager: ViewPager? = null
  @JvmField
  @BindView(R.id.page_indicators)
  var pageIndicators: LinearLayout? = null
  @JvmField
  @BindView(R.id.wizard_progress)
  var wizardProgress: LinearLayout? = null

  private var unbinder: Unbinder? = null
  /**
   * Set to false on the first onPageScrolled. This lets the initial page, which gets no
   * onPageSelected, run its step setup exactly once.
   */
  private var mIsFirstLayout = true
  private val gson = Gson()
  @Inject
  lateinit var securityManager: SecurityManager

  @Inject
  lateinit var systemManager: SystemManager

  @Inject
  lateinit var mBus: Bus

  /**
   * Resolves the model before building the adapter, because the model's type picks the adapter and
   * its currentStep picks the starting page.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_wizard)

    unbinder = ButterKnife.bind(this)
    val rootView = findViewById<View>(R.id.wizard_main)
    // Any touch on the root view hides the keyboard. Returning false leaves the touch unconsumed,
    // so other views still get it.
    rootView.setOnTouchListener { v, event ->
      hideSoftKeyboard()
      false
    }
    mPref = getSharedPreferences(PREF_WIZARD_MODEL, MODE_PRIVATE)

    // An explicit wizard type in the intent starts a new run and ignores any saved model.
    if (intent != null && intent.hasExtra(ARG_WIZARD_TYPE)) {
      val type = intent.getSerializableExtra(ARG_WIZARD_TYPE) as WizardType
      val clientId = intent.getStringExtra("clientId")
      val systemId = intent.getStringExtra("systemId")
      mWizardModel = WizardModel()
      mWizardModel!!.type = type
      mWizardModel!!.clientId = clientId
      mWizardModel!!.systemId = systemId
    } else { //restore from persisted state
      if (mPref.contains(ARG_WIZARD_MODEL)) {
        val strModel = mPref.getString(ARG_WIZARD_MODEL, null)
        // Reads back a run saved by persistWizardModelState, including its currentStep.
        mWizardModel = gson.fromJson(strModel, WizardModel::class.java)
      }
    }


    // if the wizard has not been started or restored start a new clean one
    if (mWizardModel == null) {
      mWizardModel = WizardModel()
      // use the wizard type additional system when system is already available
      if (systemManager.hasSystems()) {
        mWizardModel!!.type = WizardType.ADDITIONAL_SYSTEM
      } else {
        mWizardModel!!.type = WizardType.INITIAL_SYSTEM
      }
    }

    val type = mWizardModel!!.type
    // INITIAL_SYSTEM and any other unlisted type use InitWizardAdapter.
    mAdapter = when (type) {
      WizardType.ADDITIONAL_SYSTEM -> AdditionalWizardAdapter(supportFragmentManager)
      WizardType.INVITE_USER -> InviteWizardAdapter(supportFragmentManager)
      WizardType.CHANGE_APP_PIN -> AppPinWizardAdapter(supportFragmentManager)
      else -> InitWizardAdapter(supportFragmentManager)
    }
    createPageIndicators(mAdapter.count)
    pager = findViewById(R.id.pager)
    pager!!.adapter = mAdapter as androidx.viewpager.widget.PagerAdapter
    // A restored step reopens its page. When getStepPosition gives -1, this adapter has no such
    // step and the pager stays on the first page.
    if (mWizardModel!!.currentStep != null) {
      val step = mAdapter.getStepPosition(mWizardModel!!.currentStep)
      if (step > -1) {
        pager!!.currentItem = step
      }
    }
    pager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {

        // we use onPageScrolled to get set current step for the first fragment
        if (mIsFirstLayout) {
          mIsFirstLayout = false
          onWizardStepChange(position)
        }
      }

      override fun onPageSelected(position: Int) {
        onWizardStepChange(position)
      }

      override fun onPageScrollStateChanged(state: Int) {}
    })
    // Replaces the progress bar's indeterminate drawable with a horizontal one tinted in the
    // accent color.
    val drawable = IndeterminateHorizontalProgressDrawable(this)
    drawable.setTint(ContextCompat.getColor(this, R.color.colorAccent))
    findViewById<ProgressBar>(R.id.progress_bar).indeterminateDrawable = drawable

  }

  /**
   * Erases the saved model whenever the activity is destroyed, then releases the ButterKnife
   * bindings.
   */
  override fun onDestroy() {
    clearWizardModelState()
    unbinder!!.unbind()
    super.onDestroy()
  }

  /**
   * Runs for each page shown. It deactivates the old fragment and activates the new one, records
   * the new step in the model, and refreshes the cancel link, step number, title and dots.
   * getRegisteredFragment must return a WizardFragment for this position, or the cast throws.
   */
  private fun onWizardStepChange(position: Int) {
    if (mCurrentFragment != null) {
      mCurrentFragment!!.setActive(false)
    }
    mCurrentFragment =
      mAdapter.getRegisteredFragment(position) as WizardFragment
    mCurrentFragment!!.setActive(true)
    // The invite page's skip button is hidden only inside the invite wizard; in other wizard types
    // it stays as the fragment sets it.
    if (mCurrentFragment!!.stepType == INVITE && mAdapter is InviteWizardAdapter) {
      (mCurrentFragment as WizardInviteFragment).hideSkipButton()
    }
    mWizardModel!!.currentStep = mCurrentFragment!!.stepType
    if (isStepCancelable(mWizardModel!!.currentStep)) {
      txtCancel!!.visibility = View.VISIBLE
    } else {
      txtCancel!!.visibility = View.GONE
    }
    txtStepNumber!!.text = mCurrentFragment!!.stepNumber
    val stepTitle = getString(mCurrentFragment!!.stepTitleId)
    txtStepTitle!!.text = stepTitle
    // Resets every dot to inactive before marking the current one.
    for (img in mIndicators) {
      img!!.setImageDrawable(
        ContextCompat.getDrawable(
          this, R.drawable.page_indicator
        )
      )
    }
    // A page past the last dot hides the strip. For example, five pages with four dots hide it on
    // position 4.
    if (position < mIndicators.size) {
      if (pageIndicators!!.visibility != View.VISIBLE) {
        pageIndicators!!.visibility = View.VISIBLE
      }
      mIndicators[position]!!.setImageDrawable(
        ContextCompat.getDrawable(
          this, R.drawable.page_indicator_active
        )
      )
    } else {
      pageIndicators!!.visibility = View.INVISIBLE
    }
    // Entering the identify step requests the system info. onGetSystemInfoSuccess then either
    // stores it or ends the wizard on a missing MAC address.
    if (mCurrentFragment!!.stepType === IDENTIFY) {
      mBus.post(GetSystemInfoEvent( mWizardModel!!.clientId, mWizardModel!!.systemId))
    }
  }

  /**
   * INSTALL and VERIFY can be cancelled in any wizard type. INVITE and APP_PIN can be cancelled
   * only in their own adapters, so for example INVITE inside InitWizardAdapter hides the cancel
   * link.
   */
  private fun isStepCancelable(step: WizardStep): Boolean {
    return step === INSTALL || step === VERIFY || mAdapter is InviteWizardAdapter && step === INVITE || mAdapter is AppPinWizardAdapter && step === APP_PIN
  }

  /**
   * The init and additional wizards show one dot fewer than there are pages, so five pages give
   * dots for positions 0 to 3. The invite and app-pin wizards get no dots and a hidden strip. This
   * must run after mAdapter is set and after binding, because it reads both.
   */
  private fun createPageIndicators(count: Int) {
    var count = count
    if (mAdapter is InitWizardAdapter || mAdapter is AdditionalWizardAdapter) {
      count = count - 1 // one indicator less than the number of steps
    } else if (mAdapter is InviteWizardAdapter || mAdapter is AppPinWizardAdapter) {
      mIndicators = arrayOfNulls<ImageView>(0)
      pageIndicators!!.visibility = View.INVISIBLE
      return
    }
    pageIndicators!!.visibility = View.VISIBLE
    mIndicators = arrayOfNulls(count)
    for (i in 0 until count) {
      mIndicators[i] = ImageView(this)
      mIndicators[i]!!.setImageDrawable(
        ContextCompat.getDrawable(
          this, R.drawable.page_indicator
        )
      )
      val lp = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )
      lp.setMargins(10, 0, 10, 0)
      pageIndicators!!.addView(mIndicators[i], lp)
    }
  }

  /**
   * Completes the wizard when the adapter reports no page after curr for the model's master flag.
   * Otherwise it moves one page on and saves the model as JSON.
   */
  private fun gotoNextStep() {
    val curr = pager!!.currentItem
    if (!mAdapter.hasNext(curr, mWizardModel!!.isMaster)) {
      onWizardComplete()
    } else {
      pager!!.currentItem = pager!!.currentItem + 1
      persistWizardModelState()
    }
  }

  /**
   * Stores the model under ARG_WIZARD_MODEL in the PREF_WIZARD_MODEL file. onCreate reads it back
   * when started without a wizard type, and apply writes it in the background.
   */
  private fun persistWizardModelState() {
    val editor = mPref.edit()
    val strModel = gson.toJson(mWizardModel)
    editor.putString(ARG_WIZARD_MODEL, strModel)
    editor.apply()
  }

  private fun clearWizardModelState() {
    val editor = mPref.edit()
    editor.remove(ARG_WIZARD_MODEL)
    editor.apply()
  }

  /**
   * Bus events reach this activity only between onResume and onPause. WizardStartedEvent is posted
   * after registering, on every resume.
   */
  override fun onResume() {
    super.onResume()
    mBus.register(this)
    mBus.post(WizardStartedEvent())
  }

  override fun onPause() {
    super.onPause()
    mBus.unregister(this)
  }

  /**
   * Turns a committed step into its next action. INSTALL, VERIFY, IDENTIFY and a non-empty invite
   * list post a request whose success event calls gotoNextStep. APP_PIN and an empty invite list
   * advance at once.
   */
  @Subscribe
  fun onStepCommitted(event: WizardStepCommittedEvent) {
    when (event.step) {
      INSTALL -> {
        // install step completed, check if system already exists
        val systemId = mWizardModel!!.systemId
        // A system id that is already known locally is rejected before any request is sent.
        if (systemManager.hasSystem(systemId)) {
          onStepError(getString(R.string.error_system_id_exists))
        } else {
          mBus.post(
            SystemAuthenticateEvent(  mWizardModel!!.clientId, mWizardModel!!.systemId, mWizardModel!!.phoneNumber)
          )
        }
      }
      VERIFY -> {
        // The verify page must supply the code under the smsCode extra; without extras the step
        // shows an error instead.
        if (event.hasExtras()) {
          val smsCode = event.extras.getString("smsCode")
          mBus.post(
            SystemVerifyEvent(
              mWizardModel!!.clientId, mWizardModel!!.systemId, mWizardModel!!.phoneNumber, smsCode
            )
          )
        } else {
          onStepError(getString(R.string.error_sending_sms_code))
        }
      }
      IDENTIFY -> mBus.post(
        UpdateSystemInfoEvent(
          mWizardModel!!.clientId,
          mWizardModel!!.systemId,
          mWizardModel!!.systemName,
          mWizardModel!!.userName
        )
      )
      APP_PIN -> {
        if (event.hasExtras()) {
          val pinCode = event.extras.getString("appPinCode")
          if (pinCode != null) {
            // The pin is stored locally, so this step advances with no server round trip.
            securityManager.setApplicationPin(pinCode)
            gotoNextStep()
          }
        } else {
          onStepError(getString(R.string.error_setting_application_pin))
        }
      }
      INVITE -> {
        if (event.hasExtras()) {
          val invitations = event.extras.getStringArrayList("invitations")
          // Only a non-empty list is logged and sent. AddSystemUsersSuccessEvent then advances the
          // wizard.
          if (invitations != null && invitations.isNotEmpty()) {
            EventHelper.logEvent(analytics, Event.Category.SYSTEM, Event.Action.INVITE, Event.Label.USER, invitations.size.toLong())
            mBus.post(
              AddSystemUsersEvent(
                mWizardModel!!.clientId, mWizardModel!!.systemId, invitations
              )
            )
          } else {
            gotoNextStep()
          }
        }
      }
      else -> {}
    }
  }

  /**
   * Logs the message and lets the current fragment show it. The pager stays on the same page.
   */
  private fun onStepError(errorMsg: String) {
    CrashlyticsHelper.log("onStepError: $errorMsg")
    mCurrentFragment!!.onStepError(errorMsg)
  }

  @Subscribe
  fun onServerError(event: ServerErrorEvent) {
    CrashlyticsHelper.log("onServerError: " + event.code + ", " + event.message)
    // Server, API and authentication errors all reach the fragment's onServerError with their code
    // and message.
    mCurrentFragment!!.onServerError(event.code, event.message)
  }

  @Subscribe
  fun onApiError(event: ApiErrorEvent) {
    CrashlyticsHelper.log("onApiError: " + event.code + ", " + event.message)
    mCurrentFragment!!.onServerError(event.code, event.message)
  }

  @Subscribe
  fun onSystemAuthenticateSuccess(event: SystemAuthenticateSuccessEvent?) {
    gotoNextStep()
  }

  @Subscribe
  fun onSystemAuthenticateError(event: SystemAuthenticateErrorEvent) {
    CrashlyticsHelper.log("onSystemAuthenticateError: " + event.code + ", " + event.message)
    mCurrentFragment!!.onServerError(event.code, event.message)
  }

  @Subscribe
  fun onSystemVerifySuccess(event: SystemVerifySuccessEvent) {
    // Verification returns the client id and the master flag. From here on, hasNext uses that flag
    // to decide whether more pages follow.
    mWizardModel!!.clientId = event.clientId
    mWizardModel!!.isMaster = event.isMaster
    gotoNextStep()
  }

  @Subscribe
  fun onGetSystemInfoSuccess(event: GetSystemInfoSuccessEvent) {
    // The info of another system, such as the current one asked for on return to the foreground,
    // is not this wizard's.
    if (event.clientId != mWizardModel!!.clientId) return
    val info = event.info
    // A V3 unit whose MAC address is null or matches one of INSTALL_MAC_ADDRESS_ERROR_CODES is
    // treated as unconfigured. A dialog ends the wizard through onCancelWizard, and the info is
    // not stored.
    if (info?.unitType === UnitType.V3
      && (info.macAddress == null
          || Arrays.asList(*INSTALL_MAC_ADDRESS_ERROR_CODES).contains(info.macAddress))
    ) {
      AlertDialog.Builder(this)
        .setTitle(R.string.wizard_config_error_no_mac_address_title)
        .setMessage(R.string.wizard_config_error_no_mac_address_message)
        .setNeutralButton(android.R.string.ok) { dialog, which -> onCancelWizard() }
        .show()
      return
    }
    mWizardModel!!.systemInfo = info
  }

  // enter system and user name success
  @Subscribe
  fun onUpdateSystemInfoSuccess(event: UpdateSystemInfoSuccessEvent) {
    // An empty system name keeps the model's earlier one, while the user name is always replaced.
    if (!TextUtils.isEmpty(event.systemName)) {
      mWizardModel!!.systemName = event.systemName
    }
    mWizardModel!!.userName = event.userName
    gotoNextStep()
  }

  @Subscribe
  fun onAddSystemUsersSuccessEvent(event: AddSystemUsersSuccessEvent?) {
    gotoNextStep()
  }

  @Subscribe
  fun onSystemCreated(event: SystemCreatedEvent?) {
    // Creating the system opens the system screen and closes the wizard.
    val intent = Intent(applicationContext, SystemActivity::class.java)
    startActivity(intent)
    finish()
  }

  /**
   * Also subscribed to SystemCreatedEvent, so each creation both opens SystemActivity and logs the
   * registration event.
   */
  @Subscribe
  fun onSystemAdded(event: SystemCreatedEvent?) {
    EventHelper.logEvent(analytics, Event.Category.REGISTRATION, Event.Action.ADD, Event.Label.SYSTEM)
  }

  @Subscribe
  fun onPickContactRequest(request: PickContactRequestEvent) {
    // Opens the contacts picker limited to phone entries; the picked contact arrives in
    // onActivityResult.
    val pickMobile = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
    pickMobile.type = CommonDataKinds.Phone.CONTENT_TYPE
    pickMobile.putExtra("requestId", "test")
    // store requestId so the response event can refer to it
    mPickContactRequestId = request.requestId
    startActivityForResult(pickMobile, CONTACT_PICKER_RESULT)
  }

  /**
   * Handles only the contact picker request code. It reads the number from the first row of the
   * picked URI and posts it with the stored request id. Any result that is not OK, including a
   * cancelled pick, is only logged, and no response event is posted.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == RESULT_OK) {
      when (requestCode) {
        CONTACT_PICKER_RESULT -> {
          val contactData = data!!.data
          val contactProjection =
            arrayOf(CommonDataKinds.Phone.NUMBER)
          val cursorContact = contentResolver.query(
            contactData!!, contactProjection, null, null, null
          )!!
          cursorContact.moveToFirst()
          val phone = cursorContact.getString(
            cursorContact.getColumnIndex(CommonDataKinds.Phone.NUMBER)
          )
          cursorContact.close()
          // On completion of reading contact make sure to send a message back containing the result
          mBus.post(PickContactResponseEvent(mPickContactRequestId, phone))
        }
      }
    } else {
      Log.w(TAG, "Warning: activity result not ok")
      CrashlyticsHelper.log("Warning: activity result not ok in " + localClassName)
    }
  }

  /**
   * Shared by the cancel link, the back press and the MAC address dialog. MainActivity is started
   * only when this activity is the task root or no system exists yet; otherwise finishing returns
   * to the previous screen in the task.
   */
  @OnClick(R.id.txt_wizard_cancel)
  fun onCancelWizard() {
    clearWizardModelState()
    mBus.post(WizardCancelEvent())
    if (isTaskRoot || !systemManager.hasSystems()) {
      val intent = Intent(applicationContext, MainActivity::class.java)
      startActivity(intent)
    }
    finish()
  }

  /**
   * When the wizard finishes the current step initialize the new system
   */
  private fun onWizardComplete() {
    // Erases the saved state first. The init and additional wizards hide the pages and show
    // wizardProgress while CreateSystemEvent is handled, then leave on SystemCreatedEvent. The
    // app-pin wizard just finishes, and the invite wizard returns RESULT_OK to its caller.
    clearWizardModelState()
    if (mAdapter is InitWizardAdapter || mAdapter is AdditionalWizardAdapter) {
      txtStepTitle!!.visibility = View.INVISIBLE
      pageIndicators!!.visibility = View.INVISIBLE
      txtStepNumber!!.visibility = View.INVISIBLE
      pager!!.visibility = View.INVISIBLE
      wizardProgress!!.visibility = View.VISIBLE
      mBus.post(
        CreateSystemEvent(  mWizardModel!!.clientId, mWizardModel!!.systemId, mWizardModel!!.isMaster, mWizardModel!!.systemInfo, true)
      )
    } else if (mAdapter is AppPinWizardAdapter) {
      finish()
    } else if (mAdapter is InviteWizardAdapter) {
      setResult(RESULT_OK, Intent())
      finish()
    }
  }

  // invocation from fragments
  override fun getWizardModel(): WizardModel {
    // Called by the fragments; it is valid only after onCreate has assigned the model.
    return mWizardModel!!
  }

  override fun onBackPressed() {
    // Back always cancels the whole wizard rather than returning to the previous page.
    onCancelWizard()
  }

  fun hideSoftKeyboard() {
    val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    val view = currentFocus
    // Does nothing when no view has focus.
    if (view != null) {
      inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
  }

  companion object {
    private const val TAG = "WizardActivity"
    const val PREF_WIZARD_MODEL = "pref_wizard_model"
    const val ARG_WIZARD_TYPE = "wizardType"
    const val ARG_WIZARD_MODEL = "wizardModel"
    private const val CONTACT_PICKER_RESULT = 0
    /**
     * Values that the system info can report in place of a MAC address; onGetSystemInfoSuccess
     * treats them like a missing one.
     */
    private val INSTALL_MAC_ADDRESS_ERROR_CODES =
      arrayOf("", "Unit have no MAC-address configured", "Unit is not bound to MAC-address yet")
  }
}
