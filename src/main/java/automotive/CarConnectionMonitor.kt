/*
 * Tracks whether the device is in a car and tells registered listeners when that changes. On
 * initialisation it observes the Car App library's connection type and caches the latest value.
 * updateConnectionState combines the UI mode with that cached type. It fires onConnected or
 * onDisconnected only when the result differs from the last reported state.
 */
package automotive

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.car.app.connection.CarConnection
import androidx.lifecycle.LiveData
import app.base4.ConnectionListener
import app.context.ContextHolder
import app.kotlin.Logger2
import java.util.concurrent.CopyOnWriteArrayList

object CarConnectionMonitor {

    /**
     * Latest type seen from CarConnection; while it is null, the projection check in isInCarMode
     * is false.
     */
    private var connectionType: Int? = null
    /**
     * Last state reported to listeners; it starts false, so a first check that finds no car
     * notifies nobody.
     */
    private var connected: Boolean? = false
    val listeners = CopyOnWriteArrayList<ConnectionListener>()

    /** Forgets the last reported state, so the next car connection is reported again. */
    fun stop() {
        connected = false
    }

    /**
     * Runs on first access to the object; if ContextHolder holds no context, no observer is
     * registered and connectionType stays null.
     */
    init {
        val context = ContextHolder.contextRef?.get()
        if (context != null) {
            val connectionLiveData: LiveData<Int> = CarConnection(context).type
            connectionLiveData.observeForever { connectionState ->
                notifyConnectionState(connectionState)
            }
        }
    }

    /**
     * Only caches and logs the type; listeners learn of a change only on the next
     * updateConnectionState call.
     */
    fun notifyConnectionState(connectionState: Int) {
        connectionType = connectionState
        Logger2.debug(
            this, "onConnectionStateUpdated : ${when (connectionState) {
                CarConnection.CONNECTION_TYPE_NOT_CONNECTED -> "Not connected to a head unit"
                CarConnection.CONNECTION_TYPE_PROJECTION -> "Connected to Android Auto"
                CarConnection.CONNECTION_TYPE_NATIVE -> "Connected to Android Automotive OS"
                else -> "Unknown car connection type"
            }}"
        )
    }

    fun updateConnectionState(context: Context) {
        val inCarMode = isInCarMode(context)
        Logger2.debug(this, "Was connected : $connected is connected : $inCarMode")
        // Edge-triggered: repeated calls with the same result notify nobody, so true followed by
        // true fires onConnected once.
        if (inCarMode != connected) {
            for (listener in listeners) {
                if (inCarMode) {
                    listener.onConnected()
                } else {
                    listener.onDisconnected()
                }
            }
            connected = inCarMode
        }
    }

    fun isInCarMode(context: Context): Boolean {
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).apply {
            Logger2.debug(this@CarConnectionMonitor, "carUiMode : $currentModeType")
            // Car UI mode alone is enough; on API 31 (S) and later, a projection connection type
            // also counts.
            return currentModeType == Configuration.UI_MODE_TYPE_CAR
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && connectionType == CarConnection.CONNECTION_TYPE_PROJECTION)
        }
    }
}
