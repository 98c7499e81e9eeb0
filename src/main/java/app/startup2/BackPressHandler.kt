/*
 * Contract for deciding exit on a back press and on task removal.
 */
package app.startup2

import android.app.Activity

interface BackPressHandler {
    fun handleExitFromBackPress(activity: Activity) : Boolean
    fun handleExitFromTaskRemove()
}
