/*
 * Declares what a host exposes about its activity: activity lookup, a back-press handler,
 * lifecycle listener registration, and foreground, background and readiness queries.
 */
package app.lifecycle2

import android.app.Activity
import app.startup2.BackPressHandler

interface ActivityHost {

    fun getActivity(): Activity?
    fun setRequestHandler(handler: BackPressHandler?)
    fun addListener(listener: LifecycleCallbacks)
    fun removeListener(listener: LifecycleCallbacks)
    fun addActivityListener(listener: LifecycleCallbacks)
    fun isForeground(): Boolean
    val isBackground: Boolean
    fun isReady(): Boolean
}
