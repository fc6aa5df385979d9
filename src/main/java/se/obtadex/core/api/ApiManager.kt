/*
 * Turns request events posted on an Otto bus into Retrofit calls to the backend, then posts each
 * outcome back on the same bus as a success or error event. Most handlers follow one path. They
 * build a signed Bearer token with getAuthToken and post the request's own error event at once if
 * that fails. Otherwise they enqueue the call and, on return, post a success event for HTTP 200
 * (some also need the body's isSuccess flag) or the error event errorUtils builds from the
 * response. Transport failures go through postFailureEvent instead, and verification creates the
 * key pair kept under the system id.
 */
package se.obtadex.core.api

import air.se.detectlarm.AlertAlarm.R

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.GsonBuilder
import com.nimbusds.jose.JOSEException
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

import dagger.hilt.android.qualifiers.ApplicationContext

import java.net.UnknownHostException
import java.util.HashSet

import javax.inject.Inject

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import se.obtadex.core.api.events.AddSystemUsersErrorEvent
import se.obtadex.core.api.events.AddSystemUsersEvent
import se.obtadex.core.api.events.AddSystemUsersSuccessEvent
import se.obtadex.core.api.events.GetLogEntriesErrorEvent
import se.obtadex.core.api.events.GetLogEntriesEvent
import se.obtadex.core.api.events.GetLogEntriesSuccessEvent
import se.obtadex.core.api.events.GetMessagesErrorEvent
import se.obtadex.core.api.events.GetMessagesEvent
import se.obtadex.core.api.events.GetMessagesSuccessEvent
import se.obtadex.core.api.events.GetSystemDevicesErrorEvent
import se.obtadex.core.api.events.GetSystemDevicesEvent
import se.obtadex.core.api.events.GetSystemDevicesSuccessEvent
import se.obtadex.core.api.events.GetSystemInfoErrorEvent
import se.obtadex.core.api.events.GetSystemInfoEvent
import se.obtadex.core.api.events.GetSystemInfoSuccessEvent
import se.obtadex.core.api.events.GetSystemMacAddressErrorEvent
import se.obtadex.core.api.events.GetSystemMacAddressEvent
import se.obtadex.core.api.events.GetSystemMacAddressSuccessEvent
import se.obtadex.core.api.events.GetSystemUsersErrorEvent
import se.obtadex.core.api.events.GetSystemUsersEvent
import se.obtadex.core.api.events.GetSystemUsersSuccessEvent
import se.obtadex.core.api.events.OrderBatteriesErrorEvent
import se.obtadex.core.api.events.OrderBatteriesEvent
import se.obtadex.core.api.events.OrderBatteriesSuccessEvent
import se.obtadex.core.api.events.RegisterFcmTokenErrorEvent
import se.obtadex.core.api.events.RegisterFcmTokenEvent
import se.obtadex.core.api.events.RegisterFcmTokenSuccessEvent
import se.obtadex.core.api.events.RenameSystemDeviceErrorEvent
import se.obtadex.core.api.events.RenameSystemDeviceEvent
import se.obtadex.core.api.events.RenameSystemDeviceSuccessEvent
import se.obtadex.core.api.events.RenameSystemErrorEvent
import se.obtadex.core.api.events.RenameSystemEvent
import se.obtadex.core.api.events.RenameSystemSuccessEvent
import se.obtadex.core.api.events.RenameSystemUserErrorEvent
import se.obtadex.core.api.events.RenameSystemUserEvent
import se.obtadex.core.api.events.RenameSystemUserSuccessEvent
import se.obtadex.core.api.events.SetTemperatureSettingErrorEvent
import se.obtadex.core.api.events.SetTemperatureSettingEvent
import se.obtadex.core.api.events.SetTemperatureSettingSuccessEvent
import se.obtadex.core.api.events.SystemAuthenticateErrorEvent
import se.obtadex.core.api.events.SystemAuthenticateEvent
import se.obtadex.core.api.events.SystemAuthenticateSuccessEvent
import se.obtadex.core.api.events.SystemVerifyErrorEvent
import se.obtadex.core.api.events.SystemVerifyEvent
import se.obtadex.core.api.events.SystemVerifySuccessEvent
import se.obtadex.core.api.events.UnregisterFcmTokenErrorEvent
import se.obtadex.core.api.events.UnregisterFcmTokenEvent
import se.obtadex.core.api.events.UnregisterFcmTokenSuccessEvent
import se.obtadex.core.api.events.UpdateMessageStateErrorEvent
import se.obtadex.core.api.events.UpdateMessageStateEvent
import se.obtadex.core.api.events.UpdateMessageStateSuccessEvent
import se.obtadex.core.api.events.UpdateSystemInfoErrorEvent
import se.obtadex.core.api.events.UpdateSystemInfoEvent
import se.obtadex.core.api.events.UpdateSystemInfoSuccessEvent
import se.obtadex.core.api.models.ErrorUtils
import se.obtadex.core.api.models.GenericResponse
import se.obtadex.core.api.models.LogEntriesResponse
import se.obtadex.core.api.models.MessagesResponse
import se.obtadex.core.api.models.SystemDevicesResponse
import se.obtadex.core.api.models.SystemInfoResponse
import se.obtadex.core.api.models.SystemMacAddressResponse
import se.obtadex.core.api.models.SystemUsersResponse
import se.obtadex.core.api.models.SystemVerifyResponse
import se.obtadex.core.events.ServerErrorEvent
import se.obtadex.core.managers.FcmPreferences
import se.obtadex.core.managers.SecurityManager

/**
 * The class keeps no mutable fields of its own. Each request's inputs are captured as locals and
 * travel to the callback in its closure, so handlers share nothing but the injected collaborators
 * and can run in any order or overlap.
 */
class ApiManager @Inject constructor(
    @param:ApplicationContext private val mContext: Context,
    private val securityManager: SecurityManager,
    private val mBus: Bus,
    private val service: ApiService,
    private val errorUtils: ErrorUtils,
    private val fcmPreferences: FcmPreferences,
    private val crashlytics: FirebaseCrashlytics,
) {
    /**
     * Registration happens at construction, so events posted before this instance exists never
     * reach its handlers.
     */
    init {
        // Otto calls each @Subscribe method on the thread that posts the matching event. Token
        // signing, key creation and request setup run there, and only the network call itself is
        // queued by enqueue.
        mBus.register(this)
    }

    /**
     * Serves only the onFailure path of each call. It posts the generic ServerErrorEvent, not the
     * request's own error event, so a listener waiting only for, say, GetSystemInfoErrorEvent
     * hears nothing about a dropped connection.
     */
    private fun postFailureEvent(t: Throwable) {
        // UnknownHostException comes from a failed host name lookup, typical when there is no
        // network, so it gets the no-connection text. Timeouts, refused connections and body
        // conversion errors all fall to the unknown-error text.
        if (t is UnknownHostException) {
            // The code 0 and the localized message are passed as-is into ServerErrorEvent for
            // whoever shows server errors.
            mBus.post(ServerErrorEvent(0, mContext.getString(R.string.api_error_no_connection)))
        } else {
            mBus.post(ServerErrorEvent(0, mContext.getString(R.string.api_error_unknown)))
        }
        // Every transport failure is sent to Crashlytics as a non-fatal, offline cases included,
        // after the event has been posted.
        crashlytics.recordException(t)
    }

    /**
     * Unlike the handlers below, this needs no signed token. It sends the system id, the phone
     * number and the device language.
     */
    @Subscribe
    fun onSystemAuthenticate(event: SystemAuthenticateEvent) {
        // The language comes from the current configuration locale. A device set to Swedish sends
        // "sv", while a locale with an empty language code falls back to "en".
        val language = mContext.resources.configuration.locale.language
        service.authenticate(event.systemId, event.phoneNumber, if (language.isEmpty()) "en" else language).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                // Success needs both HTTP 200 and the body's isSuccess flag. A 200 whose body
                // reports failure is turned into an error event through errorUtils, just like a
                // non-200 code.
                if (response.code() == 200 && response.body()!!.isSuccess) {
                    mBus.post(SystemAuthenticateSuccessEvent())
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, SystemAuthenticateErrorEvent::class.java))
                }
            }
            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.d(TAG, "onSystemAuthenticate::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Sends the SMS code together with the public half of a key pair stored under the system id,
     * and gets back a payload encrypted for that key. The result carries the client id that the
     * other handlers later sign tokens with.
     */
    @Subscribe
    fun onSystemVerify(event: SystemVerifyEvent) {
        val keyAlias = event.systemId
        // The key pair is only created when the alias is missing, so repeated verifications of the
        // same system reuse the existing pair and send the same public key.
        if (!securityManager.containsAlias(keyAlias)) {
            securityManager.createKeyPair(keyAlias)
        }
        val publicKey = securityManager.getPublicKey(keyAlias)
        // The server receives the public key as the X.509 string form produced by securityManager.
        val x509KeyString = securityManager.getX509KeyString(publicKey)
        service.verify(event.systemId, event.phoneNumber, event.smsCode, x509KeyString)
            .enqueue(object : Callback<SystemVerifyResponse> {
                override fun onResponse(call: Call<SystemVerifyResponse>, response: Response<SystemVerifyResponse>) {
                    // Only the HTTP code decides success here. The useful content is the encrypted
                    // data field, and there is no isSuccess check.
                    if (response.code() == 200) {
                        val verifyResponse = response.body()
                        // Decryption uses the private key under the same alias as above, so that
                        // alias has to still exist when this callback runs.
                        val plainData = securityManager.decrypt(verifyResponse!!.data, keyAlias)
                        val gson = GsonBuilder().create()
                        // The decrypted plaintext is parsed as JSON into VerificationResult with a
                        // default Gson instance.
                        val verificationResult = gson.fromJson(plainData, SystemVerifyResponse.VerificationResult::class.java)
                        // isMaster arrives as a string. "1" gives true, while "0", "true" or a
                        // missing value all give false.
                        mBus.post(SystemVerifySuccessEvent(verificationResult.clientId, verificationResult.isMaster == "1"))
                    }
                    else {
                        mBus.post(errorUtils.toErrorEvent(mContext, response, SystemVerifyErrorEvent::class.java))
                    }
                }

                override fun onFailure(call: Call<SystemVerifyResponse>, t: Throwable) {
                    Log.d(TAG, "onSystemVerify::onFailure", t)
                    postFailureEvent(t)
                }
            })
    }

    /**
     * Loads system info with a signed token. The success event pairs the data with the client id
     * taken from the request event.
     */
    @Subscribe
    fun onGetSystemInfo(event: GetSystemInfoEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        // getAuthToken returns null when signing throws. The run block then posts this request's
        // error event and returns before any network call, so nothing is enqueued.
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(GetSystemInfoErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        service.getSystemInfo(authToken).enqueue(object : Callback<SystemInfoResponse> {
            override fun onResponse(call: Call<SystemInfoResponse>, response: Response<SystemInfoResponse>) {
                // The safe call lets a 200 without a body take the error branch instead of
                // reaching the success event.
                if (response.code() == 200 && response.body()?.isSuccess == true) {
                    mBus.post(GetSystemInfoSuccessEvent(response.body()!!.data, event.clientId))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, GetSystemInfoErrorEvent::class.java))
                }
            }
            override fun onFailure(call: Call<SystemInfoResponse>, t: Throwable) {
                Log.d(TAG, "onGetSystemInfo::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Follows the same token-then-enqueue path as onGetSystemInfo, but its success event carries
     * only the response data, with no client id.
     */
    @Subscribe
    fun onGetMacAddress(event: GetSystemMacAddressEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(GetSystemMacAddressErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        service.getSystemMacAddress(authToken).enqueue(object : Callback<SystemMacAddressResponse> {
            override fun onResponse(call: Call<SystemMacAddressResponse>, response: Response<SystemMacAddressResponse>) {
                // Needs both HTTP 200 and the body's isSuccess flag.
                if (response.code() == 200 && response.body()!!.isSuccess) {
                    mBus.post(GetSystemMacAddressSuccessEvent(response.body()!!.data))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, GetSystemMacAddressErrorEvent::class.java))
                }
            }
            override fun onFailure(call: Call<SystemMacAddressResponse>, throwable: Throwable) {
                Log.d(TAG, "onGetMacAddress::onFailure", throwable)
                postFailureEvent(throwable)
            }
        })
    }

    /**
     * Success depends on HTTP 200 alone. The success event echoes the system and user names that
     * were sent, not values read back from the response.
     */
    @Subscribe
    fun onUpdateSystemInfo(event: UpdateSystemInfoEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(UpdateSystemInfoErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        val systemName = event.systemName
        val userName = event.userName
        service.updateSystemInfo(authToken, systemName, userName).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                // No body check is made, so a 200 counts as success whatever the body's flag says.
                if (response.code() == 200) {
                    mBus.post(UpdateSystemInfoSuccessEvent(systemName, userName))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, UpdateSystemInfoErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.d(TAG, "onUpdateSystemInfo::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Fetches the devices of one system. clientId is captured before enqueue so the success event
     * can tag the list with it.
     */
    @Subscribe
    fun onGetSystemDevices(event: GetSystemDevicesEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(GetSystemDevicesErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        
        service.getSystemDevices(authToken).enqueue(object : Callback<SystemDevicesResponse> {
            override fun onResponse(call: Call<SystemDevicesResponse>, response: Response<SystemDevicesResponse>) {
                // Needs both HTTP 200 and the body's isSuccess flag.
                if (response.code() == 200 && response.body()!!.isSuccess) {
                    mBus.post(GetSystemDevicesSuccessEvent(clientId, response.body()!!.data))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, GetSystemDevicesErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<SystemDevicesResponse>, t: Throwable) {
                Log.d(TAG, "onGetSystemDevices::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Mirrors onGetSystemDevices for the system's users, with the same success rule and the client
     * id attached to the result.
     */
    @Subscribe
    fun onGetSystemUsers(event: GetSystemUsersEvent) {
        val clientId = event.clientId
        val systemId = event.systemId

        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(GetSystemUsersErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }

        service.getSystemUsers(authToken).enqueue(object : Callback<SystemUsersResponse> {
            override fun onResponse(call: Call<SystemUsersResponse>, response: Response<SystemUsersResponse>) {
                // Needs both HTTP 200 and the body's isSuccess flag.
                if (response.code() == 200 && response.body()!!.isSuccess) {
                    mBus.post(GetSystemUsersSuccessEvent(clientId, response.body()!!.data))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, GetSystemUsersErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<SystemUsersResponse>, t: Throwable) {
                Log.d(TAG, "onGetSystemUsers::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Requests log entries starting from event.sinceId. Both ids are kept so the result can be
     * matched to its system.
     */
    @Subscribe
    fun onGetLogEntriesRequest(event: GetLogEntriesEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(GetLogEntriesErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        
        // The "recent" and 1000 arguments are fixed here and passed through to getLog unchanged.
        service.getLog(authToken, "recent", event.sinceId, 1000).enqueue(object : Callback<LogEntriesResponse> {
            override fun onResponse(call: Call<LogEntriesResponse>, response: Response<LogEntriesResponse>) {
                if (response.code() == 200 && response.body()!!.isSuccess) {
                    // Both client and system id are echoed, so listeners can tell which system the
                    // entries belong to when more than one is loaded.
                    mBus.post(GetLogEntriesSuccessEvent(clientId, systemId, response.body()!!.data))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, GetLogEntriesErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<LogEntriesResponse>, t: Throwable) {
                Log.d(TAG, "onGetLogEntriesRequest::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Loads messages for one user of a system. It sends the language with the same empty-to-"en"
     * fallback as onSystemAuthenticate.
     */
    @Subscribe
    fun onGetMessagesRequest(event: GetMessagesEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val userId = event.userId

        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(GetMessagesErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }

        val language = mContext.resources.configuration.locale.language
        service.getMessages(authToken, userId, if (language.isEmpty()) "en" else language, event.sinceId).enqueue(object : Callback<MessagesResponse> {
            override fun onResponse(call: Call<MessagesResponse>, response: Response<MessagesResponse>) {
                // The safe call sends a 200 without a body to the error branch.
                if (response.code() == 200 && response.body()?.isSuccess == true) {
                    mBus.post(GetMessagesSuccessEvent(clientId, systemId, response.body()!!.data!!))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, GetMessagesErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<MessagesResponse>, t: Throwable) {
                Log.d(TAG, "onGetMessagesRequest::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Marks one message read and/or deleted. The flags come from the event and are sent as given.
     */
    @Subscribe
    fun onUpdateMessageStateRequest(event: UpdateMessageStateEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val userId = event.userId

        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(UpdateMessageStateErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }

        service.updateMessageState(authToken, userId, event.messageId, event.isRead, event.isDeleted).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                // Success depends on HTTP 200 alone. The success event echoes the message id and
                // both flags from the request, so listeners can update local state without a
                // reload.
                if (response.code() == 200) {
                    mBus.post(UpdateMessageStateSuccessEvent(clientId, systemId, event.messageId, event.isRead, event.isDeleted))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, UpdateMessageStateErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.d(TAG, "onUpdateMessageStateRequest::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Registers the given push token with the server for a set of notification types.
     */
    @Subscribe
    fun onRegisterFcmToken(event: RegisterFcmTokenEvent) {
        val clientId = event.clientId
        val systemId = event.systemId

        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(RegisterFcmTokenErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        
        val notificationTypes = event.notificationTypes
        // TextUtils.join writes each element's string form with commas between them, so ["alarm",
        // "battery"] becomes "alarm,battery" and an empty collection becomes "".
        val notificationTypesString = TextUtils.join(",", event.notificationTypes)
        // The platform is sent as the fixed string "Android".
        service.registerNotificationToken(authToken, event.token, "Android", notificationTypesString).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200) {
                    // The success event carries the original notificationTypes collection, not the
                    // joined string.
                    mBus.post(RegisterFcmTokenSuccessEvent(clientId, systemId, notificationTypes))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, RegisterFcmTokenErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d(TAG, "onRegisterFcmToken::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Needs both a signed token and an FCM token from fcmPreferences. The auth token is checked
     * first, so a signing failure posts the error event even when no FCM token is stored.
     */
    @Subscribe
    fun onSetTemperatureSetting(event: SetTemperatureSettingEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val systemKey = event.systemKey
        
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(SetTemperatureSettingErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }

        // The device id and the min, max and offset values are copied out so the callback can echo
        // them in the success event.
        val deviceId = event.deviceId
        val min = event.min
        val max = event.max
        val offset = event.offset

        // When no token is stored, the handler returns without sending anything. The completion
        // listener stores the fetched token and calls this handler again with the same event,
        // which now finds the token and continues. A failed fetch ends there, with no request and
        // no event.
        val fcmToken = fcmPreferences.token
        if (fcmToken == null) {
            // No stored FCM token yet: fetch one, store it and retry the request
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                // A failed fetch (no network, no Play services) has no result to read.
                (if (task.isSuccessful) task.result else null)?.let { token ->
                    fcmPreferences.reset()
                    // reset() runs first, and only then is the fetched token assigned.
                    fcmPreferences.token = token
                    // Re-entry repeats the whole handler, so a new signed auth token is built for
                    // the second pass.
                    onSetTemperatureSetting(event)
                }
            }
            return
        }

        // The stored FCM token is sent alongside the temperature values.
        service.setTemperatureSetting(authToken, fcmToken, deviceId, min, max, offset).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200) {
                    // The success event echoes every input, including systemKey, which is not sent
                    // to the server.
                    mBus.post(SetTemperatureSettingSuccessEvent(clientId, systemId, systemKey, deviceId, min, max, offset))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, SetTemperatureSettingErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d(TAG, "onSetTemperatureSetting::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Removes the given push token from the server for this system.
     */
    @Subscribe
    fun onUnregisterFcmToken(event: UnregisterFcmTokenEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(UnregisterFcmTokenErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        
        service.unregisterNotificationToken(authToken, event.token, "Android").enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200) {
                    // The stored-on-server flag is cleared only after a 200, so a failed
                    // unregister leaves the preferences as they were.
                    fcmPreferences.setStoredOnServer(false)
                    mBus.post(UnregisterFcmTokenSuccessEvent(clientId, systemId))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, UnregisterFcmTokenErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d(TAG, "onUnregisterFcmToken::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Adds users to a system by phone number.
     */
    @Subscribe
    fun onAddSystemUsers(event: AddSystemUsersEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(AddSystemUsersErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        
        val phoneNumbers = event.phoneNumbers
        // The numbers are joined with commas, so ["111", "222"] becomes "111,222" and an empty
        // list becomes "".
        val phoneNumbersString = TextUtils.join(",", phoneNumbers)
        service.addSystemUsers(authToken, phoneNumbersString).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.code() == 200) {
                    mBus.post(AddSystemUsersSuccessEvent(clientId, systemId))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, AddSystemUsersErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d(TAG, "onAddSystemUsers::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * The radio code and new name are captured before enqueue so the success event can carry them.
     */
    @Subscribe
    fun onRenameSystemDevice(event: RenameSystemDeviceEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val radioCode = event.radioCode
        val deviceName = event.deviceName

        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(RenameSystemDeviceErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }

        service.renameSystemDevice(authToken, event.radioCode, event.deviceName).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                // Success depends on HTTP 200 alone. The event echoes the requested name, not one
                // read from the response.
                if (response.code() == 200) {
                    mBus.post(RenameSystemDeviceSuccessEvent(clientId, systemId, radioCode, deviceName))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, RenameSystemDeviceErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.d(TAG, "onRenameSystemDevice::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Renames one user of a system. The user id and name are kept locally for the success event.
     */
    @Subscribe
    fun onRenameSystemUser(event: RenameSystemUserEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val userId = event.userId
        val name = event.name

        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(RenameSystemUserErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }
        
        service.renameSystemUser(authToken, event.userId, event.name).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                // Success depends on HTTP 200 alone, and the event repeats the requested values.
                if (response.code() == 200) {
                    mBus.post(RenameSystemUserSuccessEvent(clientId, systemId, userId, name))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, RenameSystemUserErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.d(TAG, "onRenameSystemUser::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Renames the system itself, and the success event echoes the requested name on HTTP 200.
     */
    @Subscribe
    fun onRenameSystem(event: RenameSystemEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val name = event.name

        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(RenameSystemErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }

        service.renameSystem(authToken, event.name).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                if (response.code() == 200) {
                    mBus.post(RenameSystemSuccessEvent(clientId, systemId, name))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, RenameSystemErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.d(TAG, "onRenameSystem::onFailure", t)
                postFailureEvent(t)
            }
        })
    }

    /**
     * Sends a battery order built from the amounts map.
     */
    @Subscribe
    fun onOrderBatteries(event: OrderBatteriesEvent) {
        val clientId = event.clientId
        val systemId = event.systemId
        val amounts = event.amounts
        
        val authToken = getAuthToken(clientId, systemId) ?: run {
            mBus.post(OrderBatteriesErrorEvent(errorUtils.getAuthTokenError(mContext)))
            return
        }

        // Each entry becomes one string. A HashSet keeps no order, so the joined text may list
        // entries in any order.
        val orderEntries: MutableSet<String> = HashSet()
        for ((key, value) in amounts) {
            // Each entry is written as key, colon, space, value, so {AA=2, C=1} yields "AA: 2" and
            // "C: 1", joined as "AA: 2,C: 1" or "C: 1,AA: 2". An empty map sends "".
            orderEntries.add("$key: $value")
        }
        service.orderBatteries(authToken, TextUtils.join(",", orderEntries)).enqueue(object : Callback<GenericResponse> {
            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                if (response.code() == 200) {
                    // The success event carries the original map, not the joined string.
                    mBus.post(OrderBatteriesSuccessEvent(clientId, systemId, event.amounts))
                } else {
                    mBus.post(errorUtils.toErrorEvent(mContext, response, OrderBatteriesErrorEvent::class.java))
                }
            }

            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.d(TAG, "onOrderBatteries::onFailure", t)
                postFailureEvent(t)
            }
        })
    }
    
    // Returns null when the signed token cannot be created
    private fun getAuthToken(clientId: String, systemId: String): String? {
        // Signs a token through securityManager and prefixes it with "Bearer ", so a signed value
        // xyz becomes "Bearer xyz". systemId is passed as both the first and the third argument.
        return try {
            "Bearer ${securityManager.getSignedAuthToken(systemId, clientId, systemId)}"
        } catch (e: JOSEException) {
            // Only JOSEException is caught. It is recorded, then turned into null, which each
            // handler maps to its own error event via getAuthTokenError, while other exceptions
            // propagate to the caller.
            crashlytics.recordException(e)
            null
        }
    }

    companion object {
        /**
         * This is the tag for the Log.d lines written in every onFailure callback.
         */
        private const val TAG = "ApiManager"
    }
}
