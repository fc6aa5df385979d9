/*
 * Runs app-wide setup and keeps an app lock with an Otto bus as the hub. onCreate loads the lock
 * timeout, registers this object on the bus and as activity lifecycle callbacks, and builds the
 * lock timer. Activities are counted as they start and resume. When none are started, the timer
 * starts if the app is unlocked and BACKGROUND is posted. When the app comes back fully resumed,
 * the timer is canceled and FOREGROUND is posted. The timer's finish posts LockApplicationEvent,
 * which clears isUnlocked. Unlock and PIN requests arrive as bus events, are checked by
 * SecurityManager in a coroutine, and the outcome is posted back on the bus.
 */
package air.se.detectlarm.AlertAlarm

import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.preference.PreferenceManager
import com.facebook.stetho.Stetho
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import dagger.hilt.android.HiltAndroidApp
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import se.obtadex.core.activities.LockActivity
import se.obtadex.core.activities.MainActivity
import se.obtadex.core.api.ApiManager
import se.obtadex.core.api.events.GetSystemInfoEvent
import se.obtadex.core.events.ApplicationLifecycleStateChangedEvent
import se.obtadex.core.events.ApplicationLifecycleStateChangedEvent.ApplicationLifecycleState
import se.obtadex.core.events.ApplicationUnlockErrorEvent
import se.obtadex.core.events.ApplicationUnlockSuccessEvent
import se.obtadex.core.events.LockApplicationEvent
import se.obtadex.core.events.LockTimeoutChangeEvent
import se.obtadex.core.events.PinVerificationErrorEvent
import se.obtadex.core.events.PinVerificationSuccessEvent
import se.obtadex.core.events.ResetApplicationEvent
import se.obtadex.core.events.UnlockRequestEvent
import se.obtadex.core.managers.CommandManager
import se.obtadex.core.managers.NotificationsPreferences
import se.obtadex.core.managers.SecurePreferencesManager
import se.obtadex.core.managers.SecurityManager
import se.obtadex.core.managers.SettingsPreferences
import se.obtadex.core.managers.SystemManager
import se.obtadex.core.managers.SystemStateManager
import se.obtadex.core.network.NetworkChangeReceiver
import se.obtadex.firebase.Event
import se.obtadex.firebase.EventHelper
import se.obtadex.screens.SystemActivity
import se.obtadex.screens.battery.BatteryOrderActivity
import se.obtadex.service.Fcm
import se.obtadex.service.notifications.CHANNEL
import se.obtadex.service.notifications.NotificationHelper
import se.obtadex.utils.AppLifecycleListener
import se.obtadex.wizard.WizardActivity

@HiltAndroidApp
class Application :
    Hilt_Application(),
    android.app.Application.ActivityLifecycleCallbacks {

    // <editor-fold desc="INJECTED PROPERTIES">
    @Inject
    lateinit var mBus: Bus

    @Inject
    lateinit var commandManager: CommandManager

    @Inject
    lateinit var mSystemStateManager: SystemStateManager

    @Inject
    lateinit var mSystemManager: SystemManager

    @Inject
    lateinit var mSecurePreferencesManager: SecurePreferencesManager

    @Inject
    lateinit var mSecurityManager: SecurityManager

    @Inject
    lateinit var mNotificationsPreferences: NotificationsPreferences

    @Inject
    lateinit var mSettingsPreferences: SettingsPreferences

    @Inject
    lateinit var analytics: FirebaseAnalytics

    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var apiManager: ApiManager

    @Inject
    lateinit var crashlytics: FirebaseCrashlytics

    @Inject
    lateinit var connectivityManager: ConnectivityManager

    @Inject
    lateinit var networkChangeReceiver: NetworkChangeReceiver
    // </editor-fold desc="INJECTED PROPERTIES">


    // <editor-fold desc="PRIVATE PROPERTIES">
    private var mStartedActivities: Int = 0
    /**
     * Counts activities between resume and pause, alongside the started count above. Comparing the
     * two tells a real return to the foreground from a switch between activities.
     */
    private var mResumedActivities: Int = 0
    /**
     * Lock delay in milliseconds. The 10000 default is replaced in onCreate by the stored
     * preference.
     */
    private var mLockTimeout: Long = DEFAULT_LOCK_TIMEOUT
    /**
     * Null until onCreate calls createLockCountDownTimer. beginLockCountDown and
     * cancelLockCountDown use !!, so they throw if called before that.
     */
    private var lockCountDownTimer: CountDownTimer? = null
    private var lastActivity: Activity? = null
    /**
     * Set true only by onApplicationUnlockSuccess when systems exist. Cleared by
     * LockApplicationEvent and by reset, and it gates whether the lock timer may start.
     */
    var isUnlocked: Boolean = false
        private set
    // </editor-fold desc="PRIVATE PROPERTIES">

    private val screenOnOffReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val action: String? = intent.action
            val keyguardManager: KeyguardManager =
                context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // A screen change while the keyguard is showing starts the lock countdown. It takes
            // effect only if the app is unlocked, because beginLockCountDown checks isUnlocked.
            if (action == Intent.ACTION_SCREEN_OFF || action == Intent.ACTION_SCREEN_ON) {
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    this@Application.beginLockCountDown()
                }
            }
        }
    }

    //<editor-fold desc="Overrides">
    override fun onCreate() {
        // The Hilt base class performs field injection here, so no injected property may be
        // touched before this call.
        super.onCreate()
        crashlytics.setCrashlyticsCollectionEnabled(true)

        ProcessLifecycleOwner
            .get()
            .lifecycle
            .addObserver(AppLifecycleListener())

        // The timeout must be read before createLockCountDownTimer, because the timer's duration
        // is fixed when it is built.
        mLockTimeout =
            PreferenceManager.getDefaultSharedPreferences(this).getLong(
                PREF_LOCK_TIMEOUT,
                DEFAULT_LOCK_TIMEOUT
            )

        // The bus must be registered before anything posts lock or unlock events, or the
        // @Subscribe handlers below miss them.
        mBus.register(this)

        registerActivityLifecycleCallbacks(this)

        createLockCountDownTimer()

        // Stetho debugging is enabled in every flavor except "production".
        if (BuildConfig.FLAVOR != "production") {
            Stetho.initializeWithDefaults(this)
        }
        // The Calligraphy interceptor makes inflated views use the Titillium font unless a view
        // sets R.attr.fontPath.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Titillium-Regular.otf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // Screen on/off broadcasts reach only receivers registered at runtime, which is why this
        // receiver is registered in code.
        registerReceiver(screenOnOffReceiver, filter)

        // Network changes on cellular or Wi-Fi transports are reported to networkChangeReceiver.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
            networkChangeReceiver
        )

        // Notification channels exist only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.setupChannels(
                this,
                listOf(
                    CHANNEL.GENERIC,
                    CHANNEL.ALARM,
                    CHANNEL.ACTIVATION
                )
            )
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    //</editor-fold>

    //<editor-fold desc="LOCKING">
    private fun createLockCountDownTimer() {
        // The old timer is canceled before it is replaced, so a countdown already running cannot
        // still fire a lock.
        if (lockCountDownTimer != null) {
            lockCountDownTimer!!.cancel()
            lockCountDownTimer = null
        }

        // The tick interval is 1000 ms, but onTick does nothing; only onFinish matters. With the
        // 10000 ms default, the lock event is posted 10 s after start() unless cancel() comes
        // first.
        lockCountDownTimer = object : CountDownTimer(
            mLockTimeout,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                mBus.post(
                    LockApplicationEvent()
                )
            }
        }
    }

    @Subscribe
    fun onLockTimeoutChange(event: LockTimeoutChangeEvent) {

        // The new value is persisted so the next onCreate builds the timer with it.
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putLong(
                PREF_LOCK_TIMEOUT,
                event.time
            )
            .apply()

        mLockTimeout = event.time
        // The timer is rebuilt because its duration cannot change after construction. A countdown
        // that was running is canceled and not restarted.
        createLockCountDownTimer()
    }

    @Subscribe
    fun onLockApplicationEvent(event: LockApplicationEvent) {
        isUnlocked = false
    }

    @Subscribe
    fun onUnlockRequest(event: UnlockRequestEvent) {
        // VERIFY_REQUEST_CODE marks a plain PIN check rather than an application unlock
        if (event.requestCode == LockActivity.VERIFY_REQUEST_CODE) {
            // Both paths run verifyAppKey as a suspend call on a main-thread coroutine, so their
            // results are posted to the bus from the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                verifyPin(event)
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                unlockApplication(event)
            }
        }
    }

    private suspend fun unlockApplication(event: UnlockRequestEvent) {
        var busEvent: Any

        // key must be non-null here; the !! throws otherwise.
        val response = mSecurityManager.verifyAppKey(event.key!!)

        // A null type becomes "unknownError". "correct" becomes success, carrying systemKey and
        // requestCode so the success handler can route. Any other type is passed on with
        // lockedUntilMillis.
        when (response.type) {
            null -> {
                busEvent = ApplicationUnlockErrorEvent("unknownError")
            }
            "correct" -> {
                busEvent = ApplicationUnlockSuccessEvent(
                    event.systemKey,
                    event.requestCode
                )
            }
            else -> {
                busEvent = ApplicationUnlockErrorEvent(response.type, response.lockedUntilMillis)
            }
        }

        mBus.post(busEvent)
    }

    private suspend fun verifyPin(event: UnlockRequestEvent) {
        var busEvent: Any

        val response = mSecurityManager.verifyAppKey(event.key!!)

        // Only these four types produce an event. Any other type, including null, returns without
        // posting anything.
        when (response.type) {

            "unknownError",
            "timeLock",
            "incorrect" -> {
                busEvent = PinVerificationErrorEvent(response.type, response.lockedUntilMillis)
            }
            "correct" -> {
                // The success event carries the verified key back to whoever asked for the check.
                busEvent = PinVerificationSuccessEvent(event.key)
                mBus.post(busEvent)
                return
            }
            else -> return
        }
        mBus.post(busEvent)
    }

    @Subscribe
    fun onApplicationUnlockSuccess(event: ApplicationUnlockSuccessEvent) {

        //Skip wizard if there are already systems setup
        val activityIntent: Intent

        // With at least one system stored, the user goes to SystemActivity and the app counts as
        // unlocked. Otherwise the wizard opens and isUnlocked stays false.
        if (mSystemManager.hasSystems()) {
            activityIntent = Intent(
                applicationContext,
                SystemActivity::class.java
            )
            isUnlocked = true

            // ORDER_BATTERIES_REQ_CODE asks to go straight to the battery order screen
            if (event.requestCode == Fcm.ORDER_BATTERIES_REQ_CODE && event.systemKey != null) {
                val system = mSystemManager.getSystemByKey(event.systemKey)
                if (system != null) {
                    // setClass changes only the target, so the extras added next and the flags set
                    // below still apply.
                    activityIntent.setClass(this, BatteryOrderActivity::class.java)
                    activityIntent.putExtra("system_id", system.systemId)
                    activityIntent.putExtra("client_id", system.clientId)
                }
            }
        } else {
            activityIntent = Intent(
                applicationContext,
                WizardActivity::class.java
            )
        }
        // CLEAR_TASK with NEW_TASK drops the existing back stack, so back cannot return to the
        // lock screen. NEW_TASK is needed because this starts from the application context.
        activityIntent.flags =
            FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK
        startActivity(activityIntent)
    }

    fun beginLockCountDown() {
        // The countdown runs only while unlocked. When already locked there is nothing to time
        // out.
        if (isUnlocked) {
            lockCountDownTimer!!.start()
        }
    }

    fun cancelLockCountDown() {
        lockCountDownTimer!!.cancel()
    }
    //</editor-fold desc="LOCK">

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
        adjustStartedActivitiesCount(1)
    }

    override fun onActivityResumed(activity: Activity) {
        adjustResumedActivitiesCount(1)
        lastActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        adjustResumedActivitiesCount(-1)
    }

    override fun onActivityStopped(activity: Activity) {
        adjustStartedActivitiesCount(-1)
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    /**
     * When the started count reaches zero, no activity is visible, which counts as going to the
     * background. For example, with one activity open, pressing Home stops it, 1 - 1 = 0, so the
     * countdown begins and BACKGROUND is posted.
     */
    private fun adjustStartedActivitiesCount(delta: Int) {
        if (delta == 0) return

        mStartedActivities += delta
        if (mStartedActivities == 0) {
            beginLockCountDown()
            mBus.post(
                ApplicationLifecycleStateChangedEvent(ApplicationLifecycleState.BACKGROUND)
            )
        }
    }

    private fun adjustResumedActivitiesCount(delta: Int) {
        if (delta == 0) return

        mResumedActivities += delta
        // True only when the resumed count rises from zero to positive and every started activity
        // is resumed. Returning from Home gives started 0 to 1, then resumed 0 to 1, and 1 == 1,
        // so this fires. Moving from A to B pauses A, leaving resumed at 0, then starts B, making
        // started 2. B resumes with resumed at 1, and since 1 != 2 no FOREGROUND is posted.
        if (mResumedActivities > 0 && mResumedActivities - delta <= 0 && mResumedActivities == mStartedActivities) {
            cancelLockCountDown()

            // On returning to the foreground, fresh info is requested for the current system if
            // one is selected.
            val currentSystem = mSystemManager.currentSystem
            if (currentSystem != null) {
                mBus.post(
                    GetSystemInfoEvent(
                        currentSystem.clientId,
                        currentSystem.systemId
                    )
                )
            }

            mBus.post(
                ApplicationLifecycleStateChangedEvent(ApplicationLifecycleState.FOREGROUND)
            )
        }
    }

    @Subscribe
    fun onResetApplication(event: ResetApplicationEvent?) {
        // Every manager and preference store is cleared before the app is locked, the reset is
        // logged, and the app is relaunched from MainActivity in a fresh task.
        mSystemStateManager.reset()
        mSystemManager.reset()
        mSecurePreferencesManager.reset()
        mSecurityManager.reset()
        mNotificationsPreferences.reset()
        mSettingsPreferences.reset()

        isUnlocked = false

        EventHelper.logEvent(
            analytics,
            Event.Category.SETTING,
            Event.Action.RESET
        )

        val activityIntent = Intent(
            applicationContext,
            MainActivity::class.java
        )
        activityIntent.flags =
            FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK
        startActivity(activityIntent)
    }

    companion object {
        /**
         * 10000 ms, that is 10 seconds, used when no stored preference exists.
         */
        const val DEFAULT_LOCK_TIMEOUT: Long = 10000
        /**
         * SharedPreferences key written by onLockTimeoutChange and read in onCreate.
         */
        const val PREF_LOCK_TIMEOUT = "prefLockTimeout"
        const val PREF_FINGERPRINT = "prefFingerprint"
        const val PREF_FINGERPRINT_IV = "prefFingerprintIv"

        private val TAG = Application::class.java.simpleName
    }
}
