/*
 * Rechecks the car connection state for each channel signal until the channel closes, ignoring
 * signals once the context is gone.
 */
package automotive

import android.content.Context
import kotlinx.coroutines.channels.ReceiveChannel
import java.lang.ref.WeakReference

suspend fun startMonitoringConnection(
    signals: ReceiveChannel<Unit>,
    contextRef: WeakReference<Context>
) {
    for (signal in signals) {
        contextRef.get()?.let { context ->
            CarConnectionMonitor.updateConnectionState(context)
        }
    }
}
