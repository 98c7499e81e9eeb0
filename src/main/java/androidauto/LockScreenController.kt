/*
 * Forwards player and queue calls to the player and session callback in the current config, and
 * opens or closes the Android Auto lock screen when activities resume. Each player method calls
 * config.player and returns a fallback when no player is set: -1 for times, false for hasNext and
 * hasPrevious, 0 for the index, STOPPED for the state, or null. contextRef is lateinit, so it must
 * be assigned before addConnectionListener or onActivityResumed runs, or they throw. On each
 * resume, the car connection and the device's automotive feature flag decide whether the lock
 * screen is started or finished.
 */
package androidauto

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import android.support.v4.media.session.MediaSessionCompat
import app.base4.ConfigurableComponent
import app.base4.ConnectionListener
import app.extensions.isAndroidAutoConnected
import app.lifecycle2.LifecycleCallbacks
import com.renvolia.framework.androidauto.view.activity.androidautolockscreen.AndroidAutoLockScreenActivity
import java.lang.ref.WeakReference
import playback.AudioEvent
import playback.MediaService
import playback.MediaSource
import playback.PlayerChangeListener
import playback.PlayerEventListener

/**
 * Shows or closes the Android Auto lock screen and forwards player calls to the configured player.
 */
object LockScreenController : ConfigurableComponent<LockScreenConfig>(), LifecycleCallbacks {

    /**
     * This starts as DEFAULT, whose player, session callback and activity host are all null. Until
     * it is replaced, every forwarding method returns its fallback, and neither lock screen path
     * finds an activity to act on.
     */
    var config: LockScreenConfig = LockScreenConfig.DEFAULT

    /**
     * Holds the last queue and title passed to setMediaSessionQueue.
     */
    val playQueue =
        PlayQueue()

    /**
     * Application [Context].
     */
    lateinit var contextRef: WeakReference<Context>

    /**
     * Listeners stay registered on this shared monitor until removeConnectionListener takes them
     * off.
     */
    val carConnectionMonitor = automotive.CarConnectionMonitor

    /** Index in [playQueue] of the item playing; the Auto session callback moves it on skips. */
    var queueIndex = 0

    /** True while a spoken response is playing (AutoUtteranceListener clears it). */
    private var speechFocus = false

    /** The connected Android Auto browser service, held weakly. */
    private var aaService = WeakReference<AutoBrowserService>(null)

    /** Listens for the car connecting; the current state is checked at once. */
    fun addConnectionListener(listener: ConnectionListener) {
        // addIfAbsent registers a listener at most once, so repeat calls do not add it twice.
        carConnectionMonitor.listeners.addIfAbsent(listener)
        // If the context has been collected, the immediate state check is skipped.
        contextRef.get()?.let { carConnectionMonitor.updateConnectionState(it) }
    }

    fun removeConnectionListener(listener: ConnectionListener) {
        carConnectionMonitor.listeners.remove(listener)
    }

    /** Routes the media session's transport calls to the Auto callback, or back to the player with null. */
    fun setSessionCallback(callback: AutoBrowserService.SessionCallback?) {
        config.sessionCallback?.setPlayer(callback)
    }

    fun setAAService(service: WeakReference<AutoBrowserService>) {
        aaService = service
    }

    fun setSpeechFocus(focus: Boolean) {
        speechFocus = focus
    }

    /** Replaces the play queue and publishes it as the media session's queue (null clears both). */
    fun setMediaSessionQueue(queue: List<MediaSessionCompat.QueueItem>?, title: String?) {
        playQueue.queue = queue
        playQueue.title = title
        // toMutableList hands the session a new list, so later changes on that side do not alter
        // playQueue.queue.
        config.sessionCallback?.setQueue(queue?.toMutableList())
    }

    /**
     * This is the same as prepare, because the player has no separate play call here.
     */
    fun play() = prepare()

    fun rewind() {
        config.player?.seekBackward()
    }

    fun fastForward() {
        config.player?.seekForward()
    }


    override fun appEnteredBackground() {

    }

    override fun appEnteredForeground() {

    }

    override fun getDuration(): Long {
        // -1 means no player is set. getStartTimeMs, getServiceDuration and getPosition use the
        // same fallback.
        return config.player?.getDuration() ?: -1
    }

    override fun setMuted(muted: Boolean) {
        config.player?.setMuted(muted)
    }

    override fun addListener(listener: PlayerEventListener) {
        config.player?.addListener(listener)
    }

    override fun setQueue(index: Int, queue: List<MediaService>) {
        config.player?.setQueue(index, queue)
    }

    override fun getPlaybackState(): AudioEvent.PlaybackState {
        // Reports STOPPED when no player is set.
        return config.player?.getPlaybackState() ?: AudioEvent.PlaybackState.STOPPED
    }

    override fun setServiceListener(listener: PlayerChangeListener?) {
        config.player?.setServiceListener(listener)
    }

    override fun getStartTimeMs(): Long {
        return config.player?.getStartTimeMs() ?: -1
    }

    override fun prepare() {
        config.player?.prepare()
    }

    override fun hasNext(): Boolean {
        return config.player?.hasNext() ?: false
    }

    override fun hasPrevious(): Boolean {
        return config.player?.hasPrevious() ?: false
    }

    override fun next() {
        config.player?.next()
    }

    override fun getCurrentSource(): MediaSource? {
        return config.player?.getCurrentSource()
    }

    override fun previous() {
        config.player?.previous()
    }

    override fun getCurrentIndex(): Int {
        // With no player this returns 0, the same value as the first queue item, so callers cannot
        // tell the two apart by the index alone.
        return config.player?.getCurrentIndex() ?: 0
    }

    override fun removeListener(listener: PlayerEventListener) {
        config.player?.removeListener(listener)
    }

    override fun getCurrentService(): MediaService? {
        return config.player?.getCurrentService()
    }

    override fun getServiceDuration(service: MediaService): Long {
        return config.player?.getServiceDuration(service) ?: -1
    }

    override fun getPosition(): Long {
        return config.player?.getPosition() ?: -1
    }

    override fun reset() {
        config.player?.reset()
    }

    override fun release() {
        config.player?.release()
    }

    override fun setSource(service: MediaService, source: MediaSource) {
        config.player?.setSource(service, source)
    }

    override fun pause() {
        config.player?.pause()
    }

    override fun stop() {
        config.player?.stop()
    }

    var counter = 0

    // Shows the lock screen when the check passes on a device that is not an automotive one,
    // otherwise closes an open lock screen.
    override fun onActivityResumed(activity: Activity) {
        // The activity argument is ignored, and the host's current activity is used instead. For
        // example, a car connected to a phone without FEATURE_AUTOMOTIVE starts the lock screen. A
        // connection on a device that reports the feature, or no connection at all, finishes an
        // open lock screen.
        if (contextRef.get()?.let { it.isAndroidAutoConnected } == true) {
            // If the context is collected between the two checks, null is not equal to false, so
            // the close branch runs.
            if (contextRef.get()?.packageManager?.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) == false) {
                showLockScreen()
            } else {
                if (config.enabled) {
                    val currentActivity = config.activityHost?.getActivity()
                    // Only the lock screen activity is finished, and any other activity is left
                    // open.
                    if (currentActivity != null
                        && currentActivity is AndroidAutoLockScreenActivity
                    ) {
                        currentActivity.finish()
                    }
                }
            }
        } else {
            if (config.enabled) {
                val currentActivity = config.activityHost?.getActivity()
                if (currentActivity != null
                    && currentActivity is AndroidAutoLockScreenActivity
                ) {
                    currentActivity.finish()
                }
            }


        }

    }

    fun showLockScreen() {
        if (config.enabled) {
            val currentActivity = config.activityHost?.getActivity()
            // The !is check prevents a loop. When the started lock screen resumes,
            // onActivityResumed calls this method again, and without the check each resume would
            // start another lock screen.
            if (currentActivity != null
                && currentActivity !is AndroidAutoLockScreenActivity
            ) {
                // The lock screen is started from the host's current activity, using the class
                // configured in lockscreenActivityClass.
                currentActivity.startActivity(Intent(currentActivity, config.lockscreenActivityClass))
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

    }

    override fun onActivityCreated(activity: Activity) {
    }


    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onFragmentActivityCreated(fragment: Fragment) {

    }

    override fun onFragmentAttached(fragment: Fragment) {

    }

    override fun onFragmentCreated(fragment: Fragment) {

    }

    override fun onFragmentDestroyed(fragment: Fragment) {

    }

    override fun onFragmentDetached(fragment: Fragment) {

    }

    override fun onFragmentPaused(fragment: Fragment) {

    }

    override fun onFragmentPreAttached(fragment: Fragment) {

    }

    override fun onFragmentPreCreated(fragment: Fragment) {

    }

    override fun onFragmentResumed(fragment: Fragment) {

    }

    override fun onFragmentSaveInstanceState(fragment: Fragment) {

    }

    override fun onFragmentStarted(fragment: Fragment) {

    }

    override fun onFragmentStopped(fragment: Fragment) {

    }

    override fun onFragmentViewCreated(fragment: Fragment) {

    }

    override fun onFragmentViewDestroyed(fragment: Fragment) {

    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Of the lifecycle callbacks, only this one and onActivityResumed do any work. Permission
        // results are passed to the shared validator.
        LifecycleCallbacks.PermissionResults.validatePermissionResult(
            activity,
            permissions,
            grantResults
        )
    }
}
