/*
 * Tracks foreground status for a lifecycle, updated by its start and stop callbacks; once stopped,
 * the fixed usingForegroundService flag picks FOREGROUND_SERVICE over BACKGROUND.
 */
package au.com.melmeren.point

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import au.com.melmeren.point.net.engine.AppForegroundState

class ViewStateObserver(
    private val usingForegroundService: Boolean,
    lifecycle: Lifecycle
) : DefaultLifecycleObserver {
    /**
     * Read at construction so the value is correct before any callback arrives; STARTED and
     * RESUMED both count as foreground.
     */
    var state: AppForegroundState = if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        AppForegroundState.FOREGROUND
    } else {
        if (usingForegroundService)
            AppForegroundState.FOREGROUND_SERVICE
        else
            AppForegroundState.BACKGROUND
    }
        private set

    override fun onStart(owner: LifecycleOwner) {
        state = AppForegroundState.FOREGROUND
    }

    override fun onStop(owner: LifecycleOwner) {
        state =
            if (usingForegroundService) AppForegroundState.FOREGROUND_SERVICE else AppForegroundState.BACKGROUND
    }
}
