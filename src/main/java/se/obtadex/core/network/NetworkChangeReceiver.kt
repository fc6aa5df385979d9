/*
 * Turns ConnectivityManager network callbacks into Otto bus events: it posts
 * NetworkChangeEvent(true) when a network becomes available and NetworkChangeEvent(false) when one
 * is lost. Each callback first calls the base class.
 */
package se.obtadex.core.network

import android.net.ConnectivityManager
import android.net.Network
import com.squareup.otto.Bus
import javax.inject.Inject
import se.obtadex.core.network.events.NetworkChangeEvent

class NetworkChangeReceiver @Inject constructor(private val bus: Bus) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        bus.post(NetworkChangeEvent(true))
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        bus.post(NetworkChangeEvent(false))
    }

}
