/*
 * Runs a STOMP connection over a socket from the injected factory and passes every incoming frame
 * on to an optional MessageReceiver. connect() opens the socket, checks the hostname if it is an
 * SSL socket, starts a Receiver thread on its input stream and then sends CONNECT; that thread
 * feeds frames back through receive(). The connected flag becomes true only when a CONNECTED frame
 * arrives. It becomes false on disconnect, or on an ERROR frame while the socket is open; both
 * close the streams and socket and tell connectionChangeListener. Transmitter writes outgoing
 * frames, and any failure turns into a local ERROR frame, so write errors take the same teardown
 * path as broker errors.
 */
package se.obtadex.core.network

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket
import java.nio.charset.Charset
import java.util.HashMap
import javax.net.SocketFactory
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSocket
import net.ser1.stomp.Command
import net.ser1.stomp.MessageReceiver
import net.ser1.stomp.Receiver
import net.ser1.stomp.Stomp

/**
 * The generated factory supplies the socket factory and Crashlytics; callers pass the receiver,
 * which may be null, along with the host, port and CONNECT headers.
 */
class StompSocketClient @AutoFactory constructor(private val mMessageReceiver: MessageReceiver?,
    @Provided private val mSocketFactory: SocketFactory,
    @Provided private val crashlytics: FirebaseCrashlytics,
    private val mHost: String,
    private val mPort: Int,
    private val mConnectionHeaders: Map<*, *>) : Stomp(), MessageReceiver {

    /**
     * The reader thread that parses frames from the input stream and calls receive.
     */
    private var mListener: Receiver? = null
    private var mSocket: Socket? = null
    private var `in`: InputStream? = null
    /**
     * Null until connect, and Transmitter skips the write while it is null.
     */
    private var out: OutputStream? = null
    /**
     * Told about a connect when CONNECTED arrives, and about a disconnect on ERROR teardown or
     * disconnect().
     */
    var connectionChangeListener: OnConnectionChangeListener? = null


    /**
     * Attempt to connect and deliver messages
     *
     * @throws IOException
     * @throws UnknownHostException
     * @throws SSLHandshakeException if the server certificate's CN did not
     * match
     */
    @Throws(IOException::class)
    fun connect() {
        // _connected is set only by a CONNECTED frame, so a call made before the broker replies
        // still opens a new socket.
        if (_connected) {
            return
        }

        // Name resolution here can throw UnknownHostException before any socket exists.
        mSocket = mSocketFactory.createSocket(InetAddress.getByName(mHost), mPort)

        // If we have an SSL socket, make sure to verify the name
        if (mSocket is SSLSocket) {
            // getSession completes the TLS handshake if needed, so the check runs against the
            // peer's real certificate before any frame is sent.
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(mHost, (mSocket as SSLSocket)
                    .getSession())) {
                throw SSLHandshakeException(
                    "Expected " + mHost + ", found " + (mSocket as SSLSocket).getSession().getPeerPrincipal())
            }
        }

        `in` = mSocket?.inputStream
        out = mSocket?.outputStream

        // Started before CONNECT is sent, so the broker's reply is already being read.
        mListener = Receiver(this, `in`)
        mListener!!.start()
        transmit(Command.CONNECT, mConnectionHeaders, null)
    }

    /**
     * Delegates to member receiver.
     */
    override fun receive(command: Command, headers: Map<*, *>?, body: String) {
        // The base Stomp class handles the frame first, and the local state updates follow.
        super.receive(command, headers, body)
        if (command == Command.CONNECTED) {
            _connected = true
            if (connectionChangeListener != null) {
                connectionChangeListener?.onConnected()
            }
        } else if (command == Command.ERROR) {
            // Teardown runs only while the socket is open, so a repeated ERROR does not notify the
            // listener again.
            if (mSocket != null && !mSocket!!.isClosed) {
                _connected = false
                // A failure in any close skips the ones after it and is recorded to Crashlytics.
                try {
                    if (`in` != null) {
                        `in`!!.close()
                    }
                    if (out != null) {
                        out!!.close()
                    }
                    if (mListener != null) {
                        mListener!!.interrupt()
                    }
                    if (mSocket != null) {
                        mSocket!!.close()
                    }
                } catch (ex: IOException) {
                    crashlytics.recordException(ex)
                }
                if (connectionChangeListener != null) {
                    connectionChangeListener?.onDisconnected()
                }
            }
        }
        // Every frame, including CONNECTED, ERROR and errors raised locally by transmit, is passed
        // on after local handling.
        if (mMessageReceiver != null) {
            mMessageReceiver.receive(command, headers, body)
        }
    }

    /**
     * Close this connection and its streams.
     */
    override fun disconnect() {
        // The receipt joins the hash code and current millis, for example hash 42 at 1000 ms gives
        // "42&1000".
        val disconnectReceipt = hashCode().toString() + "&" + System.currentTimeMillis()
        val header = HashMap<String, String>()
        header["receipt"] = disconnectReceipt
        this.disconnect(header)
    }

    /**
     * Close this connection using the provided headers.
     */
    override fun disconnect(header: Map<*, *>?) {
        // When isConnected reports false, nothing is sent or closed and the listener is not told.
        if (!this.isConnected()) {
            return
        }
        // If this write fails, transmit feeds an ERROR into receive, which can already close
        // everything and notify the listener before the steps below run.
        this.transmit(Command.DISCONNECT, header, null)

        // Interrupting the reader thread and yielding gives it a chance to stop before its stream
        // is closed under it; yield is only a scheduling hint.
        mListener?.interrupt()
        Thread.yield()

        // Each close has its own try, so one failure does not skip the rest.
        try {
            if (`in` != null) {
                `in`!!.close()
            }
        } catch (ignored: IOException) {
        }

        try {
            if (out != null) {
                out!!.close()
            }
        } catch (ignored: IOException) {
        }

        try {
            if (mSocket != null) {
                mSocket!!.close()
            }
        } catch (ignored: IOException) {
        }

        this._connected = false

        if (connectionChangeListener != null) {
            connectionChangeListener?.onDisconnected()
        }
    }

    /**
     * Transmit the STOMP command with the provided header and body.
     */
    override fun transmit(command: Command, headers: Map<*, *>?, body: String?) {
        // Any exception, including a ClassCastException from a non-String header, becomes a local
        // ERROR frame rather than reaching the caller.
        try {
            Transmitter.transmit(command, headers, body, out)
        } catch (ex: Exception) {
            receive(Command.ERROR, null,
                ex.message ?: "Could not transmit $headers, $body")
        }

    }

    /**
     * Serialises a STOMP frame and writes it to the given output stream.
     */
    object Transmitter {
        @Throws(IOException::class)
        fun transmit(command: Command, headers: Map<*, *>?, body: String?, out: OutputStream?) {
            // Write the command
            val sb = StringBuffer(command.toString())
            sb.append("\n")

            // Write the headers
            if (headers != null) {
                for (entry in headers.keys) {
                    // Keys and values are cast to String; a null value is written as the text
                    // "null".
                    val key = entry as String
                    val value = headers[key] as String?
                    sb.append(key)
                    sb.append(":")
                    sb.append(value)
                    sb.append("\n")
                }
            }

            // Write the empty line between the header and the body, so the
            // broker knows there is no more headers.
            sb.append("\n")

            // Write the body
            if (body != null) {
                sb.append(body)
            }

            // The NUL character marks the end of the frame for the broker.
            sb.append(0.toChar())

            // Send it off to the server.
            out?.write(sb.toString().toByteArray(Charset.forName("UTF-8")))
        }
    }


    override fun isClosed(): Boolean {
        // Before connect there is no socket, so the client counts as closed.
        return if (mSocket == null) {
            true
        } else mSocket!!.isClosed
    }

    companion object {
        private const val TAG = "StompSocketClient"
    }


}
