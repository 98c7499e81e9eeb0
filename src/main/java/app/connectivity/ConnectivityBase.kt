package app.connectivity

import android.net.NetworkRequest

/**
 * A connectivity monitor: the networks it watches and the tracker its events go to.
 */
abstract class ConnectivityBase<Tracker> {
    abstract val tracker: Tracker

    abstract val networkRequest: NetworkRequest
}
