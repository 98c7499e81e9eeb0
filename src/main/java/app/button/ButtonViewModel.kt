package app.button

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.connectivity.ConnectivityListener
import app.connectivity.NetworkType
import net.ixrino.NetworkMonitor

/**
 * View model of the no-network screen: closes the screen when the network returns and reports
 * losses to the [listener].
 */
class ButtonViewModel : ViewModel() {

    var listener: Listener? = null

    val networkListener: ConnectivityListener = object : ConnectivityListener {
        override fun onConnected(networkType: NetworkType) {
            listener?.closeScreen()
        }

        override fun onDisconnected() {
            listener?.onDisconnected()
        }
    }

    override fun onCleared() {
        NetworkMonitor.removeListener(networkListener)
        listener = null
    }

    interface Listener {
        fun getActivity(): Activity?

        fun bindViewModel(vm: ViewModel)

        fun closeScreen()

        fun onDisconnected()
    }
}
