/*
 * Tracks the systems the app knows, keyed by client id, and which one is current. It keeps a JSON
 * list of partial models in secure preferences, full models through SystemStorage and one database
 * per system from SystemDbHelperFactory. Work arrives mostly as events on the Otto bus: unlocking
 * loads the list and restores the current system, locking unloads it, and creating runs
 * CreateSystemTask off the main thread before the new system may become current. Making a system
 * current opens its database, may start push registration and posts requests for its info,
 * devices, users and log entries, whose success events are then merged back into the current
 * model. Each model change is written back through SystemStorage and announced with a
 * SystemModelChangedEvent.
 */
package se.obtadex.core.managers

import air.se.detectlarm.AlertAlarm.Application

import android.content.Context
import android.content.Intent
import android.os.AsyncTask

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.EnumSet
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.max

import se.obtadex.core.api.events.GetLogEntriesEvent
import se.obtadex.core.api.events.GetMessagesEvent
import se.obtadex.core.api.events.GetSystemDevicesEvent
import se.obtadex.core.api.events.GetSystemDevicesSuccessEvent
import se.obtadex.core.api.events.GetSystemInfoEvent
import se.obtadex.core.api.events.GetSystemInfoSuccessEvent
import se.obtadex.core.api.events.GetSystemUsersEvent
import se.obtadex.core.api.events.GetSystemUsersSuccessEvent
import se.obtadex.core.api.events.OrderBatteriesEvent
import se.obtadex.core.api.events.RegisterFcmTokenSuccessEvent
import se.obtadex.core.api.events.RenameSystemDeviceSuccessEvent
import se.obtadex.core.api.events.RenameSystemSuccessEvent
import se.obtadex.core.api.events.RenameSystemUserSuccessEvent
import se.obtadex.core.api.events.SetTemperatureSettingEvent
import se.obtadex.core.api.events.UpdateMessageStateEvent
import se.obtadex.core.api.models.SystemInfoResult
import se.obtadex.core.api.models.UnitType
import se.obtadex.core.events.ApplicationKeyChangeEvent
import se.obtadex.core.events.ApplicationUnlockSuccessEvent
import se.obtadex.core.events.CreateSystemEvent
import se.obtadex.core.events.CurrentSystemChangedEvent
import se.obtadex.core.events.LockApplicationEvent
import se.obtadex.core.events.RefreshFcmRegistrationEvent
import se.obtadex.core.events.RemoveSystemEvent
import se.obtadex.core.events.SwitchCurrentSystem
import se.obtadex.core.events.SystemCreatedEvent
import se.obtadex.core.events.SystemModelChangedEvent
import se.obtadex.core.events.SystemRemovedEvent
import se.obtadex.core.events.SystemStateUpdatedEvent
import se.obtadex.core.events.UnloadCurrentSystemEvent
import se.obtadex.core.models.ActuatorDeviceModel
import se.obtadex.core.models.DetectorDeviceModel
import se.obtadex.core.models.DeviceModel
import se.obtadex.core.models.SystemModel
import se.obtadex.core.models.SystemPartialModel
import se.obtadex.core.models.UserModel
import se.obtadex.core.storage.SystemDbHelper
import se.obtadex.core.storage.SystemDbHelperFactory
import se.obtadex.core.storage.SystemStorage
import se.obtadex.firebase.Event
import se.obtadex.firebase.EventHelper
import se.obtadex.service.RegistrationIntentService

@Singleton
class SystemManager @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val mBus: Bus,
    private val securityManager: SecurityManager,
    private val gson: Gson,
    private val mSystemStorage: SystemStorage,
    private val mSecurePreferences: SecurePreferencesManager,
    private val notificationsPreferences: NotificationsPreferences,
    private val fcmPreferences: FcmPreferences,
    private val settingsPreferences: SettingsPreferences,
    private val dbFactory: SystemDbHelperFactory,
    private val crashlytics: FirebaseCrashlytics,
) {
    /**
     * Full model of the current system. It is null while locked, after reset and before any system
     * is loaded.
     */
    private var mCurrentSystem: SystemModel? = null
    /**
     * Client id of a system being created that should become current once CreateSystemTask reports
     * it. It is cleared after that switch is attempted.
     */
    private var mPendingNewCurrentSystem: String? = null
    /**
     * Database of the current system only. It is closed and replaced whenever the current system
     * changes, and closed and nulled on unload or reset.
     */
    var systemDb: SystemDbHelper? = null
        private set

    /**
     * Partial models of all known systems keyed by clientId, mirrored from the PREF_SYSTEMS JSON
     * list. The map is emptied on lock and refilled on unlock.
     */
    private var mSystems: MutableMap<String, SystemPartialModel>? = null

    /**
     * Returns the live map itself. A caller holding it across loadSystems keeps the old map if
     * loadSystems replaces it with a new one.
     */
    val systems: Map<String, SystemPartialModel>?
        get() = mSystems

    init {
        // Concurrent, because CreateSystemTask adds to it off the main thread.
        mSystems = ConcurrentHashMap()
        // Because registration happens in the initializer, events can arrive before any system is
        // loaded, which is why many handlers check isCurrentSystem before touching mCurrentSystem.
        mBus.register(this)
    }

    /**
     * Builds a full model from the server's system info and hands it to CreateSystemTask. Any
     * switch to this system as current happens later on the main thread, when the task publishes
     * progress for this client id.
     */
    private fun createSystem(
        clientId: String,
        systemId: String,
        isMaster: Boolean,
        systemInfo: SystemInfoResult,
        setAsCurrent: Boolean
    ) {
        val model = SystemModel(clientId, systemId, systemInfo.getSystemKey(), systemInfo.getSystemName(), systemInfo.getMsisdn())

        val user = UserModel().apply {
            id = systemInfo.getUserId()
            name = systemInfo.getUserName()
            systemUserId = systemInfo.getSystemUserId()
            this.isMaster = isMaster
            authKey = systemInfo.getAuthKey()
        }
        model.user = user
        model.exitDelay = systemInfo.getExitDelay()
        model.configRelease = systemInfo.getConfigRelease()
        model.configRevision = systemInfo.getConfigRevision()
        model.softwareRelease = systemInfo.getSoftwareRelease()
        model.softwareRevision = systemInfo.getSoftwareRevision()
        model.macAddress = systemInfo.getMacAddress()
        // A missing unit type is stored as V2.
        model.unitType = systemInfo.getUnitType() ?: UnitType.V2

        // The feature flags from the info are mirrored onto the model, so later hasFeatureSupport
        // checks, such as the push registration in setCurrentSystem, can read them.
        model.toggleFeatureSupport(SystemModel.Feature.SMS_V2, systemInfo.getFeatures().smsV2)
        model.toggleFeatureSupport(SystemModel.Feature.PUSH_NOTIFICATIONS, systemInfo.getFeatures().push)
        model.toggleFeatureSupport(SystemModel.Feature.CRYPTOV2, systemInfo.getFeatures().cryptoV2)

        model.baseEncryptionKey = systemInfo.getBaseKey()

        if (setAsCurrent) {
            // Only the id is recorded here. setCurrentSystem would fail until CreateSystemTask has
            // written the model and added it to mSystems.
            mPendingNewCurrentSystem = model.clientId
        }

        // doInBackground runs off the main thread, so this method returns before the model is
        // stored.
        CreateSystemTask().execute(model)
    }

    /**
     * Deletes the stored model, the database, the map entry and the PREF_SYSTEMS entry of one
     * system. It then posts SystemRemovedEvent with the system id and key read from that list;
     * both are null if the entry was absent or the JSON could not be read.
     */
    fun removeSystem(clientId: String) {
        mSystemStorage.removeModel(clientId)
        dbFactory.create(clientId).delete()

        mSystems!!.remove(clientId)

        // Remove from secure preferences
        var systemId: String? = null
        var systemKey: String? = null

        // If the stored JSON is missing, empty or unparsable, an empty list is used, and that
        // empty list is what gets written back below.
        var existingSystems: ArrayList<SystemPartialModel>? = null
        try {
            val jsonSystems: String? = mSecurePreferences.getString(PREF_SYSTEMS)
            if (jsonSystems != null && jsonSystems.isNotEmpty()) {
                existingSystems =
                    gson.fromJson(jsonSystems, object : TypeToken<ArrayList<SystemPartialModel?>?>() {}.type)
            }
        } catch (_: Exception) { }

        if (existingSystems == null) {
            existingSystems = ArrayList()
        }

        // Only the first entry with this clientId is removed. The loop breaks right after
        // removeAt, so the shifted indices are never read.
        for (i in existingSystems.indices) {
            val partialModel = existingSystems[i]
            if (partialModel.clientId == clientId) {
                systemId = partialModel.systemId
                systemKey = partialModel.systemKey
                existingSystems.removeAt(i)
                break
            }
        }

        val systemModelsSerialized = gson.toJson(existingSystems)
        mSecurePreferences.putString(PREF_SYSTEMS, systemModelsSerialized)

        // A removed current system gives way to another one, if any is left.
        if (isCurrentSystem(clientId)) {
            // unloadCurrentSystem empties mSystems, and loadSystems refills it from the list just
            // saved, which no longer holds this client. Example: PREF_CURRENT_SYSTEM still names
            // the removed id, so setCurrentSystem fails, that preference is dropped and any
            // remaining system is chosen.
            unloadCurrentSystem()
            loadSystems()
            loadCurrentSystem()
        }

        mBus.post(SystemRemovedEvent(clientId, systemId, systemKey))
    }

    /**
     * Fills mSystems from the PREF_SYSTEMS list. A non-empty list gets a fresh map; a null, empty
     * or unparsable list leaves the existing map unchanged, and after unloadCurrentSystem that map
     * is empty.
     */
    private fun loadSystems() {
        // Load
        val jsonSystems: String? = mSecurePreferences.getString(PREF_SYSTEMS)

        if (jsonSystems != null) {
            var systems: ArrayList<SystemPartialModel?>? = null

            val arrayListType = object : TypeToken<ArrayList<SystemPartialModel?>?>() {}.type

            try {
                systems = gson.fromJson(jsonSystems, arrayListType)
            } catch (_: Exception) {
            }

            if (systems != null && systems.isNotEmpty()) {
                mSystems = ConcurrentHashMap()
            }

            // Entries that share a clientId collapse into the one read last.
            for (system in systems.orEmpty()) {
                mSystems!![system!!.clientId] = system
            }
        }
    }

    /**
     * Restores the system named by PREF_CURRENT_SYSTEM. If that id is not in mSystems or has no
     * stored model, the preference is removed and the first entry from the map is tried instead.
     */
    private fun loadCurrentSystem() {
        // Load clientId of last used system from secure preferences
        var clientId = mSecurePreferences.getString(PREF_CURRENT_SYSTEM)

        if (clientId != null) {
            if (!setCurrentSystem(clientId)) {
                mSecurePreferences.remove(PREF_CURRENT_SYSTEM)
            }
        }

        if (mCurrentSystem == null && !mSystems!!.isEmpty()) {
            // The map's iteration order is unspecified, so which system is picked here when no
            // stored current system could be restored is arbitrary.
            val (key, systemPartialModel) = mSystems!!.entries.iterator().next()
            clientId = key
            // If this fallback also fails, mCurrentSystem stays null and the caller gets no
            // current system.
            setCurrentSystem(clientId, systemPartialModel)
        }
    }

    /**
     * Drops the current system, closes its database and empties mSystems. Callers that want
     * systems back must run loadSystems again, as removeSystem and onApplicationUnlockSuccess do.
     */
    private fun unloadCurrentSystem() {
        if (systemDb != null) {
            systemDb!!.close()
            systemDb = null
        }
        mCurrentSystem = null
        mSystems!!.clear()

        mBus.post(UnloadCurrentSystemEvent())
    }

    /**
     * The partial model comes from mSystems, so a client id that is not in the map returns false
     * without changing any state.
     */
    @Synchronized
    private fun setCurrentSystem(clientId: String): Boolean {
        return setCurrentSystem(clientId, mSystems!![clientId])
    }

    /**
     * Switches only when the partial model exists, a full model is stored and PREF_CURRENT_SYSTEM
     * could be written. Otherwise the current system, its database and the preference stay as they
     * were and false is returned.
     */
    @Synchronized
    private fun setCurrentSystem(clientId: String, systemPartial: SystemPartialModel?): Boolean {
        if (systemPartial != null) {
            val systemModel = mSystemStorage.readModel(clientId)
            if (systemModel != null && mSecurePreferences.putString(
                    PREF_CURRENT_SYSTEM,
                    clientId
                )
            ) {
                // Close previous DB connection
                if (systemDb != null) {
                    // The old connection is closed before the new one is created, so at most one
                    // system database stays open through this field.
                    systemDb!!.close()
                }

                // Set current system to be that database
                mCurrentSystem = systemModel
                systemDb = dbFactory.create(mCurrentSystem!!.clientId)

                // Append system info to Crashlytics reports
                crashlytics.setUserId(mCurrentSystem!!.clientId)
                // Only a masked form of the system id goes into the crash reports.
                crashlytics.setCustomKey("systemId", mCurrentSystem!!.getMaskedSystemId())

                // Register for push notifications if not yet subscribed
                if (mCurrentSystem!!.hasFeatureSupport(SystemModel.Feature.PUSH_NOTIFICATIONS)) {
                    // Registration starts only for systems with push support and no subscription
                    // recorded for their key. RegistrationIntentService receives the ids and the
                    // key as extras.
                    if (!notificationsPreferences.hasSubscription(mCurrentSystem!!.systemKey)) {
                        val intent = Intent(context, RegistrationIntentService::class.java)
                        intent.putExtra("clientId", mCurrentSystem!!.clientId)
                        intent.putExtra("systemId", mCurrentSystem!!.systemId)
                        intent.putExtra("systemKey", mCurrentSystem!!.systemKey)
                        context.startService(intent)
                    }
                }

                // Posted first, then four fetch requests; the info, devices and users responses
                // are merged back by the success handlers below.
                mBus.post(
                    CurrentSystemChangedEvent(
                        mCurrentSystem!!.clientId,
                        mCurrentSystem!!.systemId,
                        systemPartial
                    )
                )

                // Request system info, devices, users and log entries
                mBus.post(
                    GetSystemInfoEvent(
                        mCurrentSystem!!.clientId,
                        mCurrentSystem!!.systemId
                    )
                )

                mBus.post(
                    GetSystemDevicesEvent(
                        mCurrentSystem!!.clientId,
                        mCurrentSystem!!.systemId
                    )
                )
                mBus.post(
                    GetSystemUsersEvent(
                        mCurrentSystem!!.clientId,
                        mCurrentSystem!!.systemId
                    )
                )
                // The database's highest stored id travels with this request, whereas refreshLog
                // clears the table and sends -1.
                mBus.post(
                    GetLogEntriesEvent(
                        mCurrentSystem!!.clientId,
                        mCurrentSystem!!.systemId,
                        systemDb!!.getMaxId()
                    )
                )

                return true
            }
        }

        return false
    }

    /**
     * Returns whether SystemStorage wrote the model. CreateSystemTask skips a system when this is
     * false; the other callers ignore the result.
     */
    private fun persistSystem(system: SystemModel): Boolean {
        return mSystemStorage.writeModel(system)
    }

    /**
     * Clears every device's active alarms, then matches each alarm and temperature entry of the
     * current state to a device by radio code, and saves and announces the result as a DEVICES
     * change. It does nothing when the state is null and requires a current system.
     */
    private fun invalidateDeviceStates() {
        val state = mCurrentSystem!!.state ?: return

        // Clear all active alarms from devices
        for (device in mCurrentSystem!!.devices) {
            device.clearActiveAlarms()
        }

        // Mark active alarms on their devices
        for (alarm in state.alarmEntries) {
            // An alarm whose radio code matches no device is skipped.
            val deviceModel = mCurrentSystem!!.getDeviceByRadioCode(alarm.radioCode) ?: continue

            deviceModel.addActiveAlarm(alarm)
        }

        for (temp in state.temperatureEntries) {
            val deviceModel = mCurrentSystem!!.getDeviceByRadioCode(temp.radioCode)
            // Temperatures are attached only to actuator devices; any other device type with the
            // same code is ignored.
            if (deviceModel != null && deviceModel is ActuatorDeviceModel) {
                deviceModel.temperature = temp
            }
        }

        onSystemUpdated(mCurrentSystem, EnumSet.of(SystemModel.Property.DEVICES))
    }

    /**
     * Persists the model and posts SystemModelChangedEvent with the changed properties. It also
     * works for non-current systems, because the rename handlers pass models read from storage.
     */
    private fun onSystemUpdated(system: SystemModel?, updatedProperties: EnumSet<SystemModel.Property>) {
        persistSystem(system!!)
        val isCurrent = isCurrentSystem(system.clientId)
        // When the model passed in belongs to the current client, it becomes the in-memory current
        // model, so a model read from storage by a rename handler replaces the old object.
        if (isCurrent) {
            mCurrentSystem = system
        }

        mBus.post(
            SystemModelChangedEvent(
                system.clientId,
                system.systemId,
                system,
                updatedProperties,
                isCurrent
            )
        )
    }

    @Subscribe
    fun onCreateSystem(event: CreateSystemEvent) {
        // useAsCurrent decides whether the new system becomes current once CreateSystemTask has
        // stored it.
        createSystem(event.clientId, event.systemId, event.isMaster, event.systemInfo, event.useAsCurrent)
    }

    @Subscribe
    fun onRemoveSystem(event: RemoveSystemEvent) {
        removeSystem(event.clientId)
    }

    @Subscribe
    fun onApplicationUnlockSuccess(event: ApplicationUnlockSuccessEvent?) {
        // The list is reloaded first, and the current system is restored only when at least one
        // system is known.
        loadSystems()
        if (hasSystems()) {
            loadCurrentSystem()
        }
    }

    @Subscribe
    fun onLockApplication(event: LockApplicationEvent?) {
        unloadCurrentSystem()
    }

    @Subscribe
    fun onSystemStateUpdated(event: SystemStateUpdatedEvent) {
        // State updates for systems that are not current are ignored.
        if (isCurrentSystem(event.clientId)) {
            invalidateDeviceStates()
        }
    }

    @Subscribe
    fun onRefreshFcmRegistration(event: RefreshFcmRegistrationEvent) {
        // Only systems in mSystems are found here, and an unknown key ends the handler. Unlike
        // setCurrentSystem, this path checks neither push support nor an existing subscription.
        var system = getSystemByKey(event.systemKey)
        if (system == null) {
            return
        }

        val intent = Intent(context, RegistrationIntentService::class.java)
        intent.putExtra("clientId", system.clientId)
        intent.putExtra("systemId", system.systemId)
        intent.putExtra("systemKey", system.systemKey)

        context.startService(intent)
    }

    @Subscribe
    fun onGetSystemDevicesSuccess(event: GetSystemDevicesSuccessEvent) {
        if (isCurrentSystem(event.clientId)) {
            // Use the highest entrance delay among detectors as exit delay
            val devices = event.devices
            // Example: detectors with entrance delays 10, 30 and 20 plus one siren give an exit
            // delay of 30. With no detectors it is 0, which overrides the exit delay set from
            // system info.
            val deviceCount = devices.size
            var exitDelay = 0

            if (deviceCount > 0) {
                for (i in 0 until deviceCount) {
                    val deviceModel = devices[i]
                    if (deviceModel != null && deviceModel.deviceType == "detector") {
                        // The cast assumes that every device typed "detector" is a
                        // DetectorDeviceModel.
                        val detectorDevice = deviceModel as DetectorDeviceModel
                        exitDelay = max(detectorDevice.entranceDelay, exitDelay)
                    }
                }
            }

            mCurrentSystem!!.exitDelay = exitDelay
            // Devices are replaced before invalidateDeviceStates runs, so alarms and temperatures
            // map onto the new list. That call persists and posts only when a state exists, while
            // the next line persists and posts in every case.
            mCurrentSystem!!.devices = devices
            invalidateDeviceStates()
            onSystemUpdated(mCurrentSystem, EnumSet.of(SystemModel.Property.DEVICES))
        }
    }

    @Subscribe
    fun onGetSystemUsersSuccess(event: GetSystemUsersSuccessEvent) {
        if (isCurrentSystem(event.clientId)) {
            // Users are changed only in memory here and are written out the next time the current
            // model is persisted.
            mCurrentSystem!!.users = event.users
        }
    }

    @Subscribe
    fun onRenameSystemDeviceSuccess(event: RenameSystemDeviceSuccessEvent) {
        if (isCurrentSystem(event.clientId)) {
            // Every device with the matching radio code is renamed, and each match logs an
            // analytics event and persists the model. The context is cast to Application to reach
            // analytics, so it must be that class.
            for (device in mCurrentSystem!!.devices) {
                if (device.radioCode == event.radioCode) {
                    device.name = event.deviceName
                    EventHelper.logEvent(
                        (context as Application).analytics,
                        Event.Category.SYSTEM,
                        Event.Action.SET,
                        Event.Label.DEVICE_NAME
                    )
                    onSystemUpdated(mCurrentSystem, EnumSet.of(SystemModel.Property.DEVICE))
                }
            }
        }
    }

    @Subscribe
    fun onRenameSystemUserSuccess(event: RenameSystemUserSuccessEvent) {
        // This works on the model from storage, not on mCurrentSystem, and onSystemUpdated swaps
        // it in when it is the current system. The owner and any listed user with the id are
        // renamed, and the model is saved even if no id matched.
        val system = getSystem(event.clientId)

        if (system != null) {
            val systemUser = system.user
            if (systemUser != null && systemUser.id == event.userId) {
                systemUser.name = event.name
            }

            for (user in system.users) {
                if (user.id == event.userId) {
                    user.name = event.name
                }
            }

            onSystemUpdated(system, EnumSet.of(SystemModel.Property.USER))
        }
    }

    @Subscribe
    fun onRenameSystemSuccess(event: RenameSystemSuccessEvent) {
        // Renames both the stored full model and the matching entry in the PREF_SYSTEMS list.
        val system = getSystem(event.clientId)

        if (system != null) {
            system.name = event.name
            onSystemUpdated(system, EnumSet.of(SystemModel.Property.NAME))
            persistPartialModelToSecurePreferences(system, event.clientId)
        }
    }

    /**
     * Replaces every PREF_SYSTEMS entry whose clientId matches with the model's partial form, then
     * writes the list back. An id that is not in the list changes no entry, but the list is still
     * rewritten; parse errors go to Crashlytics and leave an empty list.
     */
    private fun persistPartialModelToSecurePreferences(systemModel: SystemModel, clientId: String) {
        var systems: ArrayList<SystemPartialModel?>? = null
        try {
            val jsonSystems: String? = mSecurePreferences.getString(PREF_SYSTEMS)
            if (jsonSystems != null && jsonSystems.isNotEmpty()) {
                systems =
                    gson.fromJson(jsonSystems, object : TypeToken<ArrayList<SystemPartialModel?>?>() {}.type)
            }
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }

        if (systems == null) {
            systems = ArrayList()
        }

        for (i in systems.indices) {
            val entry = systems[i]
            if (entry!!.clientId == clientId) {
                systems[i] = systemModel.toPartial()
            }
        }

        val systemModelsSerialized = gson.toJson(systems)
        mSecurePreferences.putString(PREF_SYSTEMS, systemModelsSerialized)
    }

    @Subscribe
    fun onSystemInfoReceived(event: GetSystemInfoSuccessEvent) { // Update system, persist, and forward event to others
        // Events without a client id are dropped.
        if (event.clientId == null) {
            return
        }

        // For the current system, the in-memory model is edited directly, so no swap is needed;
        // any other system is read from storage.
        val system = if (isCurrentSystem(event.clientId)) {
            mCurrentSystem
        } else {
            getSystem(event.clientId)
        }

        if (system != null && event.info != null) {
            val info = event.info
            system.baseEncryptionKey = info.getBaseKey()
            system.configRelease = info.getConfigRelease()
            system.configRevision = info.getConfigRevision()
            system.exitDelay = info.getExitDelay()
            system.macAddress = info.getMacAddress()
            system.softwareRelease = info.getSoftwareRelease()
            system.softwareRevision = info.getSoftwareRevision()
            // A missing unit type again falls back to V2.
            system.unitType = info.getUnitType() ?: UnitType.V2
            system.toggleFeatureSupport(SystemModel.Feature.SMS_V2, info.getFeatures().smsV2)
            system.toggleFeatureSupport(SystemModel.Feature.PUSH_NOTIFICATIONS, info.getFeatures().push)
            system.toggleFeatureSupport(SystemModel.Feature.CRYPTOV2, info.getFeatures().cryptoV2)
            system.baseEncryptionKey = info.getBaseKey()

            // Both the full model and its partial entry in PREF_SYSTEMS are refreshed, so a
            // changed name or key also reaches the stored list.
            persistSystem(system)
            persistPartialModelToSecurePreferences(system, event.clientId)

            mBus.post(
                SystemModelChangedEvent(
                    system.clientId,
                    system.systemId,
                    system,
                    EnumSet.of(SystemModel.Property.SYSTEM),
                    isCurrentSystem(event.clientId)
                )
            )
        }
    }

    @Subscribe
    fun onSwitchCurrentSystem(event: SwitchCurrentSystem) {
        // An id that is not in mSystems, or that has no stored model, makes this return false and
        // leaves the current system unchanged.
        setCurrentSystem(event.clientId)
    }

    @Subscribe
    fun onFcmTokenRegistered(event: RegisterFcmTokenSuccessEvent) {
        // Uses the system named by the event, falling back to the current system when the id is
        // null, empty or not stored. With neither, nothing is recorded and no temperature settings
        // are sent.
        var systemModel: SystemModel? = null
        if (event.clientId != null && event.clientId.isNotEmpty()) {
            systemModel = getSystem(event.clientId)
        }
        if (systemModel == null && mCurrentSystem != null) {
            systemModel = mCurrentSystem
        }
        if (systemModel == null) {
            return
        }

        // Register the system for notifications
        notificationsPreferences.registerSystem(systemModel.systemKey, event.notificationTypes)

        // Register the settings of this system
        settingsPreferences.registerSystem(
            systemModel.systemKey,
            settingsPreferences.getSettings(systemModel.systemKey)
        )

        // Mark the FCM token as stored on the server
        fcmPreferences.setStoredOnServer(true)

        // Send the system's temperature settings to the server
        sendTemperatureSettingsToServer(event.clientId, event.systemId, event.systemKey)
    }

    /**
     * Posts the stored minimum, maximum and offset temperature settings through
     * SetTemperatureSettingEvent, addressed to the radio code of the system's first siren. It
     * posts nothing when the client id is null, the system is not stored, no key is found or there
     * is no siren.
     */
    private fun sendTemperatureSettingsToServer(clientId: String?, systemId: String, systemKey: String?) {
        if (clientId == null) {
            return
        }

        val system = getSystem(clientId)
        if (system == null) {
            return
        }

        // A key carried by the event takes precedence over the stored model's key.
        val skey = systemKey ?: system.systemKey
        if (skey == null) {
            return
        }

        val minTemp = settingsPreferences.getSettingsValue(skey, "pref_temp_min")
        val maxTemp = settingsPreferences.getSettingsValue(skey, "pref_temp_max")
        val offsetTemp =
            settingsPreferences.getSettingsValue(skey, "pref_temp_offset")

        // Only the first device of type siren receives the settings.
        val outputDevice = system.getFirstDevice("siren")
        if (outputDevice != null) {
            val radioCode = outputDevice.radioCode.toString()
            mBus.post(
                SetTemperatureSettingEvent(
                    clientId,
                    systemId,
                    skey,
                    radioCode,
                    minTemp,
                    maxTemp,
                    offsetTemp
                )
            )
        }
    }

    @Subscribe
    fun onApplicationKeyChange(event: ApplicationKeyChangeEvent) {
        // Only the systems present in mSystems at this moment are passed, together with the old
        // key, to storage for rewriting.
        mSystemStorage.rewriteModels(mSystems!!.keys, event.oldKey)
    }

    fun clearLocalLogs(clientId: String) {
        // Works for any client, not just the current one, through its own database handle. The
        // latest-clear id is set after the entries are removed.
        val db = dbFactory.create(clientId)
        db.clearLogEntries()
        db.setLatestClearId()
    }

    fun refreshLog() {
        // Does nothing without a current system and an open database. The table is cleared, and -1
        // is sent in place of the max id used in setCurrentSystem.
        if (mCurrentSystem != null && systemDb != null) {
            systemDb!!.clearLogEntries()
            mBus.post(
                GetLogEntriesEvent(
                    mCurrentSystem!!.clientId,
                    mCurrentSystem!!.systemId,
                    -1
                )
            )
        }
    }

    fun refreshMessages() {
        // Requests messages for the current user with -1; does nothing when no system is current.
        if (mCurrentSystem != null) {
            mBus.post(
                GetMessagesEvent(
                    mCurrentSystem!!.clientId,
                    mCurrentSystem!!.systemId,
                    mCurrentSystem!!.userId,
                    -1
                )
            )
        }
    }

    fun updateMessageState(messageId: String?, isRead: Boolean?, isDeleted: Boolean?) {
        // Requires a current system and non-null arguments; each !! throws otherwise.
        mBus.post(
            UpdateMessageStateEvent(
                mCurrentSystem!!.clientId,
                mCurrentSystem!!.systemId,
                mCurrentSystem!!.userId,
                messageId!!,
                isRead!!,
                isDeleted!!
            )
        )
    }

    fun reset() {
        // Deletes the database and stored model of every known client, then closes the current
        // database and forgets them all in memory.
        val systemKeys = mSystems!!.keys

        // The deletes and clearAll run before mSystems.clear(), because systemKeys is a view of
        // the map and is empty after the clear.
        for (clientId in systemKeys) {
            dbFactory.create(clientId).delete()
        }

        mSystemStorage.clearAll(systemKeys)

        systemDb?.close()
        systemDb = null
        mSystems!!.clear()
        // Unlike unloadCurrentSystem, no UnloadCurrentSystemEvent is posted, and the PREF_SYSTEMS
        // and PREF_CURRENT_SYSTEM values are left untouched.
        mCurrentSystem = null
    }

    fun isCurrentSystem(clientId: String): Boolean {
        return mCurrentSystem != null && mCurrentSystem!!.clientId == clientId
    }

    fun getSystem(clientId: String): SystemModel? {
        // Reads from SystemStorage rather than from the in-memory current model; the handlers
        // above persist whatever they change.
        return mSystemStorage.readModel(clientId)
    }

    fun getSystemByKey(systemKey: String): SystemPartialModel? {
        // Linear scan that returns the first partial model with the key, in the map's unspecified
        // order.
        for ((_, s) in mSystems!!) {
            if (s.systemKey == systemKey) {
                return s
            }
        }
        return null
    }

    val currentSystem: SystemModel?
        get() {
            // Reading this property can restore the current system lazily, which opens a database,
            // posts fetch requests and may start push registration.
            if (mCurrentSystem != null) {
                return mCurrentSystem
            }

            if (hasSystems()) {
                loadCurrentSystem()
            }

            return mCurrentSystem
        }

    fun hasSystem(systemId: String): Boolean {
        for ((_, systemPartialModel) in mSystems!!) {
            // Matches by systemId, not by the clientId used as the map key.
            if (systemPartialModel.systemId == systemId) {
                return true
            }
        }
        return false
    }

    fun hasSystems(): Boolean {
        return mSystems != null && !mSystems!!.isEmpty()
    }

    fun getDeviceByRadioCode(radioCode: Int): DeviceModel? {
        return if (mCurrentSystem == null) null else mCurrentSystem!!.getDeviceByRadioCode(
            radioCode
        )
    }

    val systemDevices: List<DeviceModel>
        get() = mCurrentSystem!!.devices

    fun getUserById(userId: String): UserModel? {
        // Returns null when there is no current system, no user list or no matching id.
        if (mCurrentSystem == null) {
            return null
        }

        if (mCurrentSystem!!.users == null) {
            return null
        }

        for (user in mCurrentSystem!!.users) {
            if (user.id == userId) {
                return user
            }
        }

        return null
    }

    fun refreshDevices() {
        // Requires a current system.
        mBus.post(
            GetSystemDevicesEvent(
                mCurrentSystem!!.clientId,
                mCurrentSystem!!.systemId
            )
        )
    }

    fun orderBatteries(clientId: String?, systemId: String?, amounts: Map<String, Int>) {
        mBus.post(OrderBatteriesEvent(clientId, systemId, amounts))
    }

    fun orderBatteries(amounts: Map<String, Int>) {
        // Posts nothing when no current system is set.
        if (mCurrentSystem != null) {
            val clientId = mCurrentSystem!!.clientId
            val systemId = mCurrentSystem!!.systemId
            orderBatteries(clientId, systemId, amounts)
        }
    }

    /**
     * Off the main thread, stores each new model and adds its partial form to PREF_SYSTEMS and
     * mSystems, then reports each stored system through progress. This way the current-system
     * switch and SystemCreatedEvent happen on the main thread.
     */
    inner class CreateSystemTask : AsyncTask<SystemModel?, SystemModel?, Boolean?>() {
        protected override fun doInBackground(vararg params: SystemModel?): Boolean {
            var systems: ArrayList<SystemPartialModel?>? = null
            try {
                val jsonSystems: String? = mSecurePreferences.getString(PREF_SYSTEMS)
                if (jsonSystems != null && jsonSystems.isNotEmpty()) {
                    systems = gson.fromJson(
                        jsonSystems,
                        object : TypeToken<ArrayList<SystemPartialModel?>?>() {}.type
                    )
                }
            } catch (e: Exception) {
                crashlytics.recordException(e)
            }

            if (systems == null) {
                systems = ArrayList()
            }

            for (system in params) {
                // A system whose model could not be written is skipped entirely: no key pair, no
                // list entry and no progress.
                if (system == null || !persistSystem(system)) {
                    continue
                }

                // Create a key pair for this system
                securityManager.createKeyPair(system.clientId)

                val partialModel = system.toPartial()
                systems.add(partialModel)

                val systemModelsSerialized = gson.toJson(systems)
                // The map gets the entry only when the preferences write succeeds, which keeps
                // mSystems in step with the stored list.
                if (mSecurePreferences.putString(PREF_SYSTEMS, systemModelsSerialized)) {
                    mSystems!![system.clientId] = partialModel
                }

                // Delivers this model to onProgressUpdate on the main thread.
                this.publishProgress(system)
            }

            return true
        }

        override fun onProgressUpdate(vararg values: SystemModel?) {
            val system = values[0]

            if (system != null) {
                // Becomes current only if createSystem asked for this id. If the preferences write
                // failed, the map lacks the system, so setCurrentSystem returns false, yet the
                // pending id is still cleared.
                if (mPendingNewCurrentSystem != null && mPendingNewCurrentSystem == system.clientId) {
                    setCurrentSystem(system.clientId)
                    mPendingNewCurrentSystem = null
                }

                // Posted for every stored system, whether or not it became current.
                mBus.post(SystemCreatedEvent(system.systemId))
            }
        }
    }

    companion object {
        private const val TAG = "SystemManager"

        /**
         * Holds the client id of the last current system.
         */
        const val PREF_CURRENT_SYSTEM: String =
            "air.se.detectlarm.AlertAlarm.CURRENT_SYSTEM"
        /**
         * Holds the JSON array of SystemPartialModel entries for all known systems.
         */
        const val PREF_SYSTEMS: String =
            "air.se.detectlarm.AlertAlarm.SYSTEMS"
    }
}
