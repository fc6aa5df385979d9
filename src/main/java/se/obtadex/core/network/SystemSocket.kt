/*
 * Keeps one STOMP connection to a system's queue alive and turns its traffic into bus events.
 * connect stores the system and client ids and calls doConnect. doConnect's background thread
 * signs a token, builds the client through the factory, subscribes once the client reports a
 * connection, and then polls until the socket closes or the thread is interrupted. When the socket
 * closes, the thread waits an exponential back-off delay and calls doConnect again, until the
 * back-off gives up or connectivity is lost. Status changes and incoming messages reach bus
 * subscribers through mHandler, while heartbeats and outgoing sends go through the single-thread
 * executor.
 */
package se.obtadex.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.util.Log
import com.google.api.client.util.ExponentialBackOff

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.squareup.otto.Bus

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import net.ser1.stomp.Command
import net.ser1.stomp.MessageReceiver

import se.obtadex.core.events.LockApplicationEvent
import se.obtadex.core.events.SystemStateReceived
import se.obtadex.core.managers.SecurityManager
import se.obtadex.core.api.events.GetLogEntriesSuccessEvent
import se.obtadex.core.network.events.SocketConnectEvent
import se.obtadex.core.network.events.SocketConnectingEvent
import se.obtadex.core.network.events.SocketDisconnectEvent
import se.obtadex.core.network.events.SocketReconnectEvent
import se.obtadex.core.network.events.SocketStatusChangedEvent
import se.obtadex.utils.DialogUtils
import se.obtadex.utils.error.ApplicationLockedDialog

/**
 * Passed to the client factory as its MessageReceiver; as a singleton its fields are shared by all
 * callers and by the connection thread.
 */
@Singleton
class SystemSocket @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val securityManager: SecurityManager,
    @param:Named("socketHost") private val host: String,
    @param:Named("socketPort") private val port: Int,
    private val bus: Bus,
    @param:Named("socketGson") private val gson: Gson,
    private val stompSocketClientFactory: StompSocketClientFactory,
    private val crashlytics: FirebaseCrashlytics
) : MessageReceiver {

    /**
     * Replaced on each doConnect and nulled when the poll loop ends or disconnect runs; send
     * methods and isConnected read it from other threads.
     */
    private var stompSocket: StompSocketClient? = null
    /**
     * Thread of the latest doConnect; a reconnect overwrites it from inside the old thread, so
     * disconnect interrupts whichever attempt is current.
     */
    private var connectionThread: Thread? = null
    private var clientId: String? = null
    private var systemId: String? = null
    /**
     * Reset by connect and incremented by every doConnect, so an initial connection plus two
     * reconnects subscribe with ids 1, 2 and 3.
     */
    private var subscriptionId = 0
    /**
     * A single thread keeps heartbeats and outgoing messages in submission order and off the
     * caller's thread.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the Looper of the thread that constructs this singleton; every bus post from this
     * class goes through it.
     */
    val mHandler = Handler()
    /**
     * Last value given to the status setter; the status getter can report something else.
     */
    private var connectionStatus: SystemSocketStatus? = null
    /**
     * Reconnect attempts since the last setConnected, carried in SocketReconnectEvent.
     */
    private var attempts = 0

    /**
     * Reschedules itself in finally, so a throwing send does not stop the 30000 ms cycle;
     * doConnect and disconnect remove pending copies so only one chain runs.
     */
    var mHeartbeatTask: Runnable = object : Runnable {
        override fun run() {
            try {
                sendHeartbeat()
            } finally {
                mHandler.postDelayed(this, HEART_BEAT_INTERVAL.toLong())
            }
        }
    }

    /**
     * The first delay is 500 ms randomized by half, so 250 to 750 ms, the next 750 ms (375 to
     * 1125), growing by 1.5 until capped at 10000 ms; once 60000 ms have elapsed since the last
     * reset, nextBackOffMillis returns -1.
     */
    private val backOff = ExponentialBackOff.Builder()
        .setInitialIntervalMillis(500)
        .setMaxIntervalMillis(10000)
        .setMaxElapsedTimeMillis(60000)
        .setMultiplier(1.5)
        .setRandomizationFactor(0.5)
        .build()

    init {
        bus.register(this)
    }

    /**
     * Sends a newline body to an empty destination as a keep-alive, and only while the client
     * reports connected; a null or unconnected socket skips that beat.
     */
    private fun sendHeartbeat() {
        stompSocket?.let { socket ->
            if (socket.isConnected) {
                executor.submit {
                    socket.send("", "\n")
                }
            }
        }
    }

    /**
     * Tears down any previous connection first, so calling connect twice leaves only the newest
     * thread running; null ids are stored as given and reach the token request and login header.
     */
    fun connect(systemId: String?, clientId: String?) {
        disconnect()
        subscriptionId = 0
        this.systemId = systemId
        this.clientId = clientId
        doConnect()
    }

    /**
     * Each call starts a new thread that owns one connection attempt; on close that thread may
     * call doConnect again, which starts the next thread and lets the current one finish.
     */
    private fun doConnect() {
        val thread = Thread {
            try {
                // Sign the token
                val signedToken =
                    securityManager.getSignedAuthToken(systemId, clientId, systemId)
                // Under STOMP, the heart-beat value "30000,0" says the client sends a beat every
                // 30000 ms and wants none from the broker, matching mHeartbeatTask.
                val headers: MutableMap<String, String?> = HashMap()
                headers["login"] = clientId
                headers["passcode"] = signedToken
                headers["host"] = host
                headers["heart-beat"] = "$HEART_BEAT_INTERVAL,0"
                // Sets CONNECTING, which also posts a status change if it differs, before the
                // client is created.
                setConnecting(true)

                // Every stomp subscription must have unique ID
                val subscribeHeaders: MutableMap<String, String> = HashMap()
                subscribeHeaders["id"] = (++subscriptionId).toString()

                // Construct the STOMP socket
                val client = stompSocketClientFactory.create(this, host, port, headers)
                stompSocket = client
                client?.apply {
                        // Set on connected listener and run subscribe on connect
                        connectionChangeListener = (object : OnConnectionChangeListener {
                            override fun onConnected() {
                                // Queue name is ENDPOINT plus the system id, e.g. system id 42
                                // subscribes to /system_v2/42, the same destination the send
                                // methods use.
                                val queueName = ENDPOINT + this@SystemSocket.systemId

                                // Subscribe to the system's queue
                                subscribe(queueName, { headers, body ->
                                    crashlytics.log("stompMessage: $body")

                                    try {
                                        // A parse exception falls to the catch below and is only
                                        // recorded; later messages are still handled.
                                        val message = gson.fromJson(
                                            body,
                                            SystemMessage::class.java
                                        )
                                        // Post the system message to the main thread
                                        if (message == null) {
                                            // Gson returns null for an empty body; that case shows
                                            // a lock dialog whose confirm posts
                                            // LockApplicationEvent.
                                            val dialog =
                                                ApplicationLockedDialog(positiveAction = {
                                                    bus.post(LockApplicationEvent())
                                                })
                                            DialogUtils.dialogLivedata.postValue(dialog)
                                            crashlytics.log("Null Pointer Exception: Message is NULL")
                                        } else {
                                            this@SystemSocket.mHandler.post {
                                                // Parsing runs on the subscription callback's thread
                                                // and only this dispatch runs on mHandler; the casts
                                                // expect socketGson to yield a StateMessage or
                                                // LogEntriesMessage for these type strings.
                                                if (message.messageType == "state_v2") {
                                                    val stateMessage =
                                                        message as StateMessage
                                                    bus.post(
                                                        SystemStateReceived(
                                                            this@SystemSocket.clientId,
                                                            this@SystemSocket.systemId,
                                                            stateMessage.data
                                                        )
                                                    )
                                                } else if (message.messageType == "log_entries") {
                                                    val logEntriesMessage =
                                                        message as LogEntriesMessage
                                                    bus.post(
                                                        GetLogEntriesSuccessEvent(
                                                            this@SystemSocket.clientId,
                                                            this@SystemSocket.systemId,
                                                            logEntriesMessage.data
                                                        )
                                                    )
                                                } else if (message.messageType == null) {
                                                    Log.d(TAG, "Unparselable message")
                                                } else {
                                                    Log.d(TAG, message.messageType)
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        crashlytics.recordException(e)
                                    }
                                }, subscribeHeaders)
                            }

                            override fun onDisconnected() {
                                // Reports DISCONNECTED and resets the back-off, but whether to
                                // reconnect is decided by the poll loop reading the client's
                                // isClosed.
                                setConnected(false)
                                Log.i(TAG, "socket disconnected")
                            }
                        })
                        // Errors are only logged; connection state is left to the poll loop.
                        addErrorListener { headers, body ->
                            Log.e(
                                TAG,
                                "socket error $body"
                            )
                        }
                        connect()
                    }
                // Removing before posting keeps a single heartbeat chain when a reconnect runs
                // doConnect again.
                mHandler.removeCallbacks(mHeartbeatTask)
                mHandler.postDelayed(mHeartbeatTask, HEART_BEAT_INTERVAL.toLong())

                // Loop as long as the current thread is not interrupted and the socket is not
                // closed. The thread will be interrupted explicitly when disconnecting, while
                // closed will be true when the stomp socket closes itself
                while (!Thread.currentThread().isInterrupted
                    && stompSocket?.isClosed == false
                ) {
                    // Check the health every x seconds
                    Thread.sleep(INTERNAL_HEALTH_CHECK_INTERVAL.toLong())
                }
                mHandler.removeCallbacks(mHeartbeatTask)
                stompSocket = null

                // Try to reconnect
                try {
                    // -1 means the back-off has used its 60000 ms budget; that or no network
                    // reports DISCONNECTED, which also resets the back-off for the next connect.
                    val millis = backOff.nextBackOffMillis()
                    if (millis == -1L || !hasInternetConnectivity()) {
                        setConnected(false)
                    } else {
                        // Counts retries since the last setConnected, so the first retry reports
                        // 1.
                        attempts++
                        setReconnecting(true)
                        try {
                            Thread.sleep(millis)
                            // The new attempt runs on its own thread and becomes connectionThread,
                            // while this thread returns and ends.
                            doConnect()
                        } catch (e: InterruptedException) {
                            Log.e(TAG, e.message ?: "Socket interrupted")
                            crashlytics.recordException(e)
                        }
                    }

                    // End of thread
                } catch (e: Exception) {
                    crashlytics.recordException(e)
                }
            } catch (e: Exception) {
                crashlytics.recordException(e)
                // A failed token or socket leaves the socket disconnected; an interrupt comes from
                // disconnect, which has already closed it.
                if (e !is InterruptedException) setConnected(false)
            }
        }
        connectionThread = thread
        thread.start()
    }

    /**
     * Only a CONNECTED frame changes state here; it resets the back-off, so a later drop gets the
     * full 60000 ms of retries again.
     */
    override fun receive(command: Command, headers: Map<*, *>?, body: String) {
        if (command == Command.CONNECTED) {
            setConnected(true)
        }
    }

    /**
     * systemId is copied on the caller's thread, fixing the destination at call time even if
     * connect changes it before the executor runs; a null socket drops the message.
     */
    fun sendActivationStarted(message: ActivationStartedMessage?) {
        val json = gson.toJson(message)
        val systemId = systemId
        executor.submit {
            stompSocket?.send("/system_v2/$systemId", json)
        }
    }

    /**
     * A null message throws on the caller's thread before anything is queued; unlike
     * sendActivationStarted, systemId is read when the executor runs the task.
     */
    fun sendCommandMessage(messageId: Int, message: String?) {
        val data = CommandMessageData(messageId, message!!)
        val commandMessage = CommandMessage(data)
        val json = gson.toJson(commandMessage)
        executor.submit {
            stompSocket?.send("/system_v2/$systemId", json)
        }
    }

    /**
     * Returns false to any MessageReceiver caller; the poll loop checks the client's isClosed, not
     * this.
     */
    override fun isClosed(): Boolean {
        return false
    }

    /**
     * Does nothing until a connection has been started. Interrupting the connection thread ends its
     * health-check wait or its back-off sleep; the STOMP connection and its heartbeat are closed
     * too, and the socket is cleared, since the interrupted thread skips that.
     */
    override fun disconnect() {
        if (stompSocket != null || connectionThread != null) {
            try {
                if (connectionThread != null) {
                    connectionThread?.interrupt()
                    connectionThread = null
                }
                mHandler.removeCallbacks(mHeartbeatTask)
                stompSocket?.disconnect()
                stompSocket = null
            } catch (t: Exception) {
                crashlytics.recordException(t)
            }
        }
    }

    /**
     * The post flag only controls SocketConnectingEvent; the status setter posts its own change
     * event regardless.
     */
    private fun setConnecting(post: Boolean) {
        status = SystemSocketStatus.CONNECTING
        if (post) {
            mHandler.post { bus.post(SocketConnectingEvent()) }
        }
    }

    private fun setReconnecting(post: Boolean) {
        status = SystemSocketStatus.RECONNECTING
        if (post) {
            mHandler.post { bus.post(SocketReconnectEvent(attempts)) }
        }
    }

    /**
     * Looks only at the active network, and a connecting network counts, so a network still coming
     * up allows a retry.
     */
    private fun hasInternetConnectivity(): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnectedOrConnecting
    }

    /**
     * True only while a client exists and reports connected, whatever the stored status says.
     */
    val isConnected: Boolean
        get() {
            if (stompSocket?.isConnected == true) {
                return true
            }
            return false
        }

    /**
     * true sets CONNECTED and false DISCONNECTED; both reset the back-off and attempts.
     */
    internal fun setConnected(post: Boolean) {
        backOff.reset()
        attempts = 0
        if (post) {
            status = SystemSocketStatus.CONNECTED
            mHandler.post { bus.post(SocketConnectEvent()) }
        } else {
            status = SystemSocketStatus.DISCONNECTED
            mHandler.post { bus.post(SocketDisconnectEvent()) }
        }
    }

    /**
     * Getter order: no connectivity wins, then a connected client, then the stored value; e.g.
     * stored RECONNECTING with a connected client reads as CONNECTED.
     */
    var status: SystemSocketStatus?
        get() {
            if (!hasInternetConnectivity()) {
                return SystemSocketStatus.NO_INTERNET_CONNECTION
            }
            if (stompSocket?.isConnected == true) {
                return SystemSocketStatus.CONNECTED
            }
            return connectionStatus
        }
        set(status) {
            // Compares with the stored value, not the getter's result, so SocketStatusChangedEvent
            // fires only when the stored status changes and carries that stored value.
            val old = connectionStatus
            connectionStatus = status
            if (status != old) {
                mHandler.post { bus.post(SocketStatusChangedEvent(connectionStatus)) }
            }
        }

    companion object {
        internal const val TAG = "SystemSocket"
        private const val HEART_BEAT_INTERVAL = 30000
        private const val ENDPOINT = "/system_v2/"
        /**
         * 4000 ms between checks, so a closed socket is noticed within about four seconds before
         * back-off starts.
         */
        private const val INTERNAL_HEALTH_CHECK_INTERVAL = 1000 * 4
    }
}
