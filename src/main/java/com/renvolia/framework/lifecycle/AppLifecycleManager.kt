/*
 * Tracks the app's activities and foreground state and fans each event out to the registered
 * LifecycleCallbacks. Activity callbacks update counters in appState and a weak reference to the
 * current activity, while the ON_START/ON_STOP handlers alone set appState.foreground. Each
 * AppCompatActivity gets an ActivityFragmentHolder, seeded from activityCallbacks, that is kept in
 * activityHolders until the activity is destroyed. When the created count reaches zero,
 * onActivityDestroyed hands app exit to appCloseBehaviour.
 */
package com.renvolia.framework.lifecycle

import activities.ManagedActivity
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.startup2.BackPressHandler
import app.lifecycle2.ActivityHost
import app.lifecycle2.LifecycleCallbacks
import app.lifecycle2.LifecycleEvent
import automotive.CarConnectionMonitor
import app.kotlin.z_2
import lifecyclestate.ActivityFragmentHolder
import lifecyclestate.AppState
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object AppLifecycleManager : ActivityHost, Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /** This manager, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppLifecycleManager
        get() = this

    val appState = AppState()

    /**
     * Copy-on-write lets a listener add or remove listeners during delivery, because each forEach
     * walks a snapshot.
     */
    val callbacks: CopyOnWriteArrayList<LifecycleCallbacks> = CopyOnWriteArrayList()

    /**
     * Copied into each holder when its activity is created.
     */
    val activityCallbacks: CopyOnWriteArrayList<LifecycleCallbacks> = CopyOnWriteArrayList()

    /**
     * Keys hold activities strongly, so an entry lasts until onActivityDestroyed or clearDown
     * removes it.
     */
    val activityHolders = HashMap<Activity, ActivityFragmentHolder>()

    /**
     * Weak, so the activity is not kept alive, and activity returns null once it has been
     * collected.
     */
    private var currentActivity: WeakReference<Activity?>? = null

    var appCloseBehaviour: BackPressHandler? = null

    private var lastActivityEvent: LifecycleEvent = LifecycleEvent.UNKNOWN

    private var currentManagedActivity: WeakReference<Activity>? = null

    override fun isForeground(): Boolean = appState.foreground

    /** Ready while the app is in the foreground with a current activity. */
    override fun isReady(): Boolean = appState.foreground && activity != null

    override fun removeListener(callback: LifecycleCallbacks) {
        callbacks.remove(callback)
    }

    /**
     * The contains check stops a listener from being registered twice, so each listener receives
     * an event once.
     */
    override fun addListener(callback: LifecycleCallbacks) {
        if (callbacks.contains(callback)) {
            return
        }
        callbacks.add(callback)
    }

    override fun addActivityListener(callback: LifecycleCallbacks) {
        if (activityCallbacks.contains(callback)) {
            return
        }
        activityCallbacks.add(callback)
        // Holders created later get the listener through the copy in onActivityCreated. Apart from
        // that, only the current activity's holder is updated, not the holders of other living
        // activities.
        activity?.run {
            activityHolders[this]?.run {
                takeIf { !this.callbacks.contains(callback) }?.callbacks?.add(callback)
            }
        }
    }

    override val isBackground: Boolean
        get() = !appState.foreground

    val activity: Activity?
        @JvmName("currentActivity") get() = currentActivity?.get()

    override fun getActivity(): Activity? = activity

    val currentFragment: Fragment?
        get() = activity?.run { activityHolders[this]?.fragmentRef?.get() }

    /**
     * Forgets the activities and their holders when the app clears down; registered listeners stay.
     */
    fun clearDown() {
        // Each holder stays registered with its activity's fragment manager, so its list is
        // emptied before the map drops it.
        activityHolders.values.forEach { it.callbacks.clear() }
        activityHolders.clear()
        currentActivity = null
        currentManagedActivity = null
    }

    override fun setRequestHandler(appCloseBehaviour: BackPressHandler?) {
        this@AppLifecycleManager.appCloseBehaviour = appCloseBehaviour
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        z_2.F(this, "onActivityCreated : ${z_2.B(activity)}")
        lastActivityEvent = LifecycleEvent.UNKNOWN

        when (activity) {
            is AppCompatActivity -> {
                // A copy, so later changes to activityCallbacks reach this holder only through
                // addActivityListener while this is the current activity.
                val holder = ActivityFragmentHolder(CopyOnWriteArrayList(activityCallbacks))
                activityHolders[activity] = holder
                // true also reports child fragments nested in this activity's fragments.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(holder, true)
            }
        }

        // Creating any activity clears the back-press flag, so it only selects the exit path if it
        // is set after the last creation.
        appState.backPressExit = false
        appState.createdCount++
        this@AppLifecycleManager.currentActivity = WeakReference<Activity?>(activity)
        when (activity) {
            is ManagedActivity -> currentManagedActivity = WeakReference(activity)
        }
        callbacks.forEach {
            it.onActivityCreated(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        z_2.F(this, "onActivityDestroyed : ${z_2.B(activity)}")
        lastActivityEvent = LifecycleEvent.UNKNOWN
        // Floors the count at zero. startedCount is guarded the same way in onActivityStopped.
        if (appState.createdCount > 0) {
            appState.createdCount--
        }
        callbacks.forEach {
            it.onActivityDestroyed(activity)
        }

        // Listeners are notified first. When the count drops from 1 to 0, a set backPressExit
        // calls handleExitFromBackPress; otherwise handleExitFromTaskRemove runs unless the
        // activity is in car mode, where neither runs.
        if (appState.createdCount == 0 && appState.backPressExit) {
            // app closed via back press -> let the selected close behaviour handle it
            appCloseBehaviour?.handleExitFromBackPress(activity)
        } else if (appState.createdCount == 0 && !CarConnectionMonitor.isInCarMode(activity)) {
            //App has no activities remaining (and isn't in car mode) -- assume task removed
            appCloseBehaviour?.handleExitFromTaskRemove()
        }
        // The holder is dropped after exit handling, with its list cleared as in clearDown.
        activityHolders[activity]?.run {
            callbacks.clear()
        }
        activityHolders.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        z_2.F(this, "onActivityPaused : ${z_2.B(activity)}")
        lastActivityEvent = LifecycleEvent.UNKNOWN
        callbacks.forEach {
            it.onActivityPaused(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        z_2.F(this, "onActivityResumed : ${z_2.B(activity)}")
        lastActivityEvent = LifecycleEvent.UNKNOWN
        this@AppLifecycleManager.currentActivity = WeakReference<Activity?>(activity)

        when (activity) {
            is ManagedActivity -> currentManagedActivity = WeakReference(activity)
        }
        callbacks.forEach {
            it.onActivityResumed(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        z_2.F(this, "onActivitySaveInstanceState : ${z_2.B(activity)}")
        callbacks.forEach {
            it.onActivitySaveInstanceState(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        z_2.F(this, "onActivityStarted : ${z_2.B(activity)}")
        lastActivityEvent = LifecycleEvent.UNKNOWN

        // startedCount does not drive foreground; that flag comes only from onMoveToForeground and
        // onMoveToBackground.
        appState.startedCount++
        callbacks.forEach {
            it.onActivityStarted(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        z_2.F(this, "onActivityStopped : ${z_2.B(activity)}")
        lastActivityEvent = LifecycleEvent.UNKNOWN

        if (appState.startedCount > 0) {
            appState.startedCount--
        }
        callbacks.forEach {
            it.onActivityStopped(activity)
        }
    }

    /**
     * Runs on ON_STOP of whatever Lifecycle observes this object, and isForeground and isReady
     * read the flag set here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        z_2.F(this, "onMoveToBackground()")
        appState.foreground = false
        callbacks.forEach {
            it.appEnteredBackground()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        z_2.F(this, "onMoveToForeground()")
        appState.foreground = true
        callbacks.forEach {
            it.appEnteredForeground()
        }
    }
}
