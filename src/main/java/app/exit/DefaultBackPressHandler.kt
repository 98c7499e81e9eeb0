package app.exit

import android.app.Activity
import app.startup2.BackPressHandler

/**
 * Used until a close behaviour is configured: back presses are left to the activity and task
 * removal needs nothing.
 */
class DefaultBackPressHandler : BackPressHandler {
    override fun handleExitFromBackPress(activity: Activity): Boolean = false

    override fun handleExitFromTaskRemove() {
    }
}
