/*
 * Serves a browse tree and playback controls to car media clients, deciding in onGetRoot which
 * callers may connect and whether they get the full root or the suggestion root. Browse requests
 * that arrive before the app is initialised are detached and parked in one parentId/pendingResult
 * slot; executePending later answers that slot through loadDirectory and runs any pending play
 * request. In car mode a ConnectionListener installs a SessionCallback and a weak service
 * reference on LockScreenController when Android Auto connects, and removes them on disconnect.
 * SessionCallback turns transport controls into LockScreenController calls and queue navigation,
 * while subclasses supply content, playback and session refresh through the abstract hooks.
 */
package androidauto

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import au.com.quavovan.RadioAppMediaBrowserService
import automotive.CarConnectionMonitor
import com.renvolia.framework.androidauto.view.activity.androidautolockscreen.AndroidAutoLockScreenActivity
import app.base4.ConnectionListener
import app.extensions.isAndroidAutoConnected
import app.tts.TextToSpeechManager
import app.kotlin.Logger2
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Media browser service that serves the browse tree and playback controls to Android Auto clients.
 */
abstract class AutoBrowserService : MediaBrowserServiceCompat() {
    /**
     * CAR means the connection listener was registered in onGetRoot; onUnbind relies on this to
     * undo that registration.
     */
    enum class ConnectionMode {
        UNSET, SUGGESTION, CAR
    }

    /**
     * COLD is chosen when the app is not yet initialised and leads to initialiseApp; WARM skips
     * initialisation and may flush pending work.
     */
    enum class StartType {
        WARM, COLD
    }

    /**
     * Single slot shared by onLoadChildren, loadDirectory and executePending, so a newer request
     * replaces an earlier parked one and only the latest is answered.
     */
    private var pendingResult: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>? = null
    private var parentId: String? = null

    private var mode = ConnectionMode.UNSET
    /**
     * Lock-screen handling comes first, then the overridable connect/disconnect hooks, which
     * install or tear down the session wiring.
     */
    private val callback: ConnectionListener = object : ConnectionListener {
        override fun onConnected() {
            if (LockScreenController.config.activityHost?.isForeground() == true) {
                val context = LockScreenController.contextRef.get()
                // The lock screen is only shown on a phone, not on an automotive head unit
                if (context != null && !context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                    LockScreenController.showLockScreen()
                }
            }
            onAndroidAutoConnected()
        }

        override fun onDisconnected() {
            // The lock screen activity is finished only when the host is in the foreground and the
            // lock screen feature is enabled.
            if (LockScreenController.config.activityHost?.isForeground() == true && LockScreenController.config.enabled) {
                val activity = LockScreenController.config.activityHost?.getActivity()
                if (activity is AndroidAutoLockScreenActivity) {
                    activity.finish()
                }
            }
            onAndroidAutoDisconnected()
        }
    }

    /**
     * Stays -1 until onGetRoot stores the caller's uid.
     */
    private var clientUid = -1
    /**
     * Must be assigned in onGetRoot before isSupportedClient reads it, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clientPackage: String
    // Current queue state; 1 is the default
    private var queueState = 1
    /**
     * Decides whether a warm start flushes pending work; it is cleared after the first onAppStart.
     */
    protected var firstLaunch = true

    /**
     * Consulted only on API 31 and above when Android Auto is not connected.
     */
    private val allowedPackages = listOf(
        "com.google.android.projection.gearhead",  // Android Auto
        "com.android.car.media",  // Car Media on Desktop Studio Head Units
        "com.android.car.carlauncher" // Car Launcher on Desktop Studio Head Units
    )

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
        Logger2.info(this, "onGetRoot: clientPackageName $clientPackageName, clientUid $clientUid, rootHints $rootHints")
        // The presence of the EXTRA_SUGGESTED key alone selects the suggestion root, whatever its
        // value.
        val rootId = if (rootHints != null && rootHints.containsKey(MediaBrowserServiceCompat.BrowserRoot.EXTRA_SUGGESTED)) {
            "__SUGGESTED__"
        } else {
            "__ROOT__"
        }

        Logger2.info(this, "rootId $rootId")

        // Both values must be stored before isSupportedClient, which reads them.
        this.clientUid = clientUid
        this.clientPackage = clientPackageName

        val isSupportedConnected = isSupportedClient()
        Logger2.info(this, "isSupportedConnected : $isSupportedConnected")

        return if (isSupportedConnected) {
            when (rootId) {
                "__ROOT__" -> {
                    Logger2.info(this, "Starting in car mode")

                    mode = ConnectionMode.CAR
                    // Only car mode listens for connection changes; onUnbind removes the listener
                    // for the same mode.
                    LockScreenController.addConnectionListener(callback)
                }
                "__SUGGESTED__" -> {
                    Logger2.info(this, "Starting in suggestion mode")

                    mode = ConnectionMode.SUGGESTION
                }
                else -> {
                    mode = ConnectionMode.UNSET
                }
            }

            // The cast requires the concrete service to be a RadioAppMediaBrowserService and
            // throws ClassCastException otherwise; onAppStart is skipped entirely when appState
            // equals 1.
            val service = this as RadioAppMediaBrowserService
            if (service.appState != 1) {
                if (!service.isAppInitialized()) {
                    onAppStart(StartType.COLD, firstLaunch)
                    // onAppStart already clears firstLaunch; this line repeats that for the cold
                    // path.
                    firstLaunch = false
                } else {
                    onAppStart(StartType.WARM, firstLaunch)
                }
            }

            // Runs for every accepted client, whether start-up ran or not.
            refreshSession()
            MediaBrowserServiceCompat.BrowserRoot(rootId, null)
        } else {
            // Returning null makes MediaBrowserServiceCompat refuse the connection.
            null
        }
    }

    override fun onLoadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        Logger2.debug(this, "onLoadChildren($parentId)")

        // The request is recorded even when it is answered immediately, so executePending can
        // reload this parent later.
        this.parentId = parentId
        this.pendingResult = result

        if ((this as RadioAppMediaBrowserService).isAppInitialized()) {
            loadDirectory(parentId, result)
        } else {
            // Detaching lets the result be sent later from executePending once initialisation
            // finishes.
            result.detach()
        }
    }

    protected open fun executePending() {
        Logger2.debug(this, "appInitialised")
        // Check for a pending directory operation
        Logger2.debug(this, "executePendingDirectoryOperations()")
        // Both the id and the result must be present. The result is dropped before loading so it is
        // sent once, unless loadDirectory parks it again.
        if (parentId != null && pendingResult != null) {
            Logger2.debug(this, "executePendingOperations: parentId: $parentId")
            val result = pendingResult!!
            pendingResult = null
            this.loadDirectory(parentId!!, result)
        }

        // Check for a pending playback operation
        Logger2.debug(this, "executePendingPlaybackOperations()")
        val mediaId: String? = LockScreenController.config.sessionCallback?.getMediaId()
        if (mediaId != null) {
            Logger2.info(mediaId, "Pending play for $mediaId exists, attempting to play media")
            // The media id reported by the session callback is played once and then released so
            // the same request is not replayed.
            playMedia(mediaId)
            LockScreenController.config.sessionCallback?.onRelease()
        }

        queueState = 1

        // Clear the session's queue
        Logger2.debug(this, "preLoadQueue ${null}")
        // Both arguments are null, so any queue left on the session is cleared after pending work
        // runs.
        LockScreenController.setMediaSessionQueue(null, null)
    }

    private fun isSupportedClient(): Boolean {
        // The checks run in order. For example, on API 33 with Android Auto not connected, a
        // client "com.android.car.media" with an ordinary app uid passes the allowlist, while any
        // client below API 31 is rejected unless Android Auto is connected.
        return when {
            isAndroidAutoConnected -> {
                true
            }

            android.os.Build.VERSION.SDK_INT < 31 -> {
                false
            }

            else -> {
                if (clientUid == Process.SYSTEM_UID) {
                    false
                } else if (clientPackage == "com.android.systemui") {
                    false
                } else if (allowedPackages.contains(clientPackage)) {
                    true
                } else {
                    // google voice search
                    clientPackage == "com.google.android.googlequicksearchbox"
                }
            }
        }
    }

    /*
    Called by executePending and onLoadChildren
     */
    private fun loadDirectory(parentId: String, result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        Logger2.debug(this, "loadDirectory($parentId)")
        // The first value of the pair means the data is not ready; the second value is sent only
        // when the first is false.
        val directoryContent: Pair<Boolean, List<MediaBrowserCompat.MediaItem>> = fetchDirectory(parentId)
        var pleaseWait = directoryContent.first
        if (pleaseWait) {
            // Set the parent details to return to please wait
            this.parentId = parentId
            pendingResult = result
            Logger2.debug(this, "Waiting on data...")
            try {
                // Result.detach throws IllegalStateException if the result was already detached or
                // sent, which can happen when a result parked by onLoadChildren is parked again
                // here.
                result.detach()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        } else {
            val data = directoryContent.second
            try {
                Logger2.debug(this, "Updating directory ($result) with:\n[${data.joinToString(separator = ",\n")}]")

                // sendResult throws IllegalStateException on a result that was already sent; the
                // catch keeps that from crashing the service.
                result.sendResult(data)
                notifyDirectoryChanged(parentId)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called when the device is connected to Auto.
     */
    protected open fun onAndroidAutoConnected() {
        Logger2.info(this, "onAndroidAutoConnected")
        LockScreenController.setSessionCallback(SessionCallback())
        // Through the WeakReference the controller can reach the service without keeping it from
        // being garbage collected.
        LockScreenController.setAAService(WeakReference(this))
    }

    /**
     * Called when the device is disconnected from Auto.
     */
    protected open fun onAndroidAutoDisconnected() {
        Logger2.info(this, "onAndroidAutoDisconnected")
        // Teardown mirrors onAndroidAutoConnected: playback stops, the callback and service
        // reference are cleared, the listener is removed and car monitoring stops.
        LockScreenController.stop()
        LockScreenController.setSessionCallback(null)
        LockScreenController.setAAService(WeakReference(null))
        LockScreenController.removeConnectionListener(callback)
        CarConnectionMonitor.stop()
    }

    private fun speakNoResults(query: String) {
        // Stop anything ongoing first
        LockScreenController.stop()
        // Set up the speech.
        var toSpeak = "No results found for $query"
        Logger2.debug(this, "speak $toSpeak")
        // Speech focus stays set until AutoUtteranceListener clears it on onDone or onError.
        LockScreenController.setSpeechFocus(true)
        TextToSpeechManager.speak(toSpeak,
            AutoUtteranceListener(),
            this@AutoBrowserService,
            Locale.getDefault())
    }

    /**
     * Provide the directory items to show in AA.
     */
    protected abstract fun fetchDirectory(parentId: String): Pair<Boolean, List<MediaBrowserCompat.MediaItem>>

    /**
     * Refresh the media session data.
     */
    protected abstract fun refreshSession()

    /**
     * Notify the MediaBrowser that the Directory has changed
     */
    protected abstract fun notifyDirectoryChanged(parentId: String)

    /**
     * Called with the pending media id from executePending and with the requested id from
     * onPlayFromMediaId.
     */
    protected abstract fun playMedia(mediaId: String?)

    /**
     * Receives the two halves of a queue item media id split on '|', the first as mediaId and the
     * second as title.
     */
    protected abstract fun playQueueItem(mediaId: String, queue: PlayQueue, title: String)

    protected open fun onAppStart(startType: StartType, firstApp: Boolean) {
        Logger2.debug(this, "onAppStart($startType,$firstApp)")
        firstLaunch = false
        when (startType) {
            StartType.COLD -> {
                Logger2.info(this,"Cold start")
                (this as RadioAppMediaBrowserService).initialiseApp()
            }
            StartType.WARM -> {
                Logger2.info(this,"Warm start")

                if (firstApp) {
                    Logger2.info(this,"First run")
                    // Clean up any remains from previous play
                    LockScreenController.stop()
                    // Flushes browse and play requests parked while the app was not initialised.
                    executePending()
                } else {
                    Logger2.info(this,"Possibly coming from configuration change i.e daynight change")
                }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        Logger2.debug(this, "onBind")
        return super.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()

        // The controller's session callback must be configured before the service is created;
        // without a token this throws and the service cannot start.
        val mediaSession = LockScreenController.config.sessionCallback?.getSessionToken()
        if (mediaSession == null) {
            throw IllegalArgumentException("Session token may not be null")
        } else {
            sessionToken = mediaSession
            Logger2.debug(this, "Media session token set $sessionToken")
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        Logger2.debug(this, "unBind")
        // Only car mode registered the listener, so only car mode removes it and refreshes the
        // connection state.
        if (mode == ConnectionMode.CAR) {
            CarConnectionMonitor.updateConnectionState(this)
            LockScreenController.removeConnectionListener(callback)
        }
        mode = ConnectionMode.UNSET
        return super.onUnbind(intent)
    }

    inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            LockScreenController.play()
        }

        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            Logger2.debug(this, "playFromMediaId mediaId: $mediaId  extras= $extras")

            // Before initialisation the id is handed to setTitle instead of being played.
            if (!(this@AutoBrowserService as RadioAppMediaBrowserService).isAppInitialized()) {
                LockScreenController.config.sessionCallback?.setTitle(mediaId)
            } else {

                if (queueState == 2) {
                    // Reset the queue state to its default
                    queueState = 1
                }

                playMedia(mediaId = mediaId)
                // Tells browsers to refresh the now-playing node after playback starts.
                notifyDirectoryChanged("__NOW_PLAYING__")
            }
        }

        override fun onPause() {
            LockScreenController.pause()
        }

        override fun onStop() {
            LockScreenController.stop()
        }

        override fun onSkipToNext() {
            Logger2.debug(this@AutoBrowserService, "skipToNext")
            // The index is advanced before the null check, so it still changes when there is no
            // queue.
            LockScreenController.queueIndex++
            val queue = LockScreenController.playQueue.queue
            if (queue != null) {
                if (LockScreenController.queueIndex >= queue.size) {
                    // Skipping to next from the last item returns to the first item.
                    LockScreenController.queueIndex = 0
                }

                // Also catches an index that was negative before the increment; for example, -5
                // becomes -4 and playback stops. An empty queue wraps to 0, fails this check and
                // stops too.
                if (LockScreenController.queueIndex >= 0 && LockScreenController.queueIndex < queue.size) {
                    queueState = 1

                    // play the next item
                    val item = queue[LockScreenController.queueIndex]
                    val mediaId: String? = item.description.mediaId
                    if (mediaId != null) {
                        // Trailing empty parts are dropped, so "abc|" yields one part and "a|b|c"
                        // yields three; in both cases nothing plays.
                        val parts: Array<String> = mediaId.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (parts.size == 2) {
                            playQueueItem(parts[0], LockScreenController.playQueue, parts[1])
                        }
                    }
                } else {
                    Logger2.warn(queue, "skipToNext: cannot skip to next. next Index=${LockScreenController.queueIndex} queue length=${queue.size}")

                    LockScreenController.stop()
                }
            }
        }

        override fun onSkipToPrevious() {
            Logger2.debug(this@AutoBrowserService, "skipToPrevious")
            LockScreenController.queueIndex--
            val queue = LockScreenController.playQueue.queue
            if (queue != null) {

                // For example, index 0 becomes -1 and is clamped back to 0, so the first item
                // plays again.
                if (LockScreenController.queueIndex < 0) {
                    // Skipping to previous from the first item restarts the first item.
                    LockScreenController.queueIndex = 0
                }

                // An index that was past the end stays out of range; with size 2, index 5 becomes
                // 4 and playback stops.
                if (LockScreenController.queueIndex >= 0 && LockScreenController.queueIndex < queue.size) {
                    queueState = 1

                    // play the item at the new index
                    val item = queue[LockScreenController.queueIndex]
                    val mediaId: String? = item.description.mediaId
                    if (mediaId != null) {
                        val parts: Array<String> = mediaId.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (parts.size == 2) {
                            playQueueItem(parts[0], LockScreenController.playQueue, parts[1])
                        }
                    }
                } else {
                    Logger2.warn(queue, "skipToPrevious: cannot skip to previous. previous Index=${LockScreenController.queueIndex} queue length=${queue.size}")

                    LockScreenController.stop()
                }
            }
        }

        override fun onSkipToQueueItem(id: Long) {
            Logger2.debug(this@AutoBrowserService, "skipToItemInQueue $id")
            if (queueState == 2) {
                // Reset the queue state to its default
                queueState = 1
            }

            val queue = LockScreenController.playQueue.queue
            if (queue != null && !queue.isEmpty()) {
                // indexOfFirst gives -1 when no queue id matches; the early return leaves
                // queueIndex at -1, so a later skip to next plays item 0.
                LockScreenController.queueIndex = queue.indexOfFirst { it.queueId == id }
                if (LockScreenController.queueIndex < 0) {
                    return
                }

                // play the selected item
                val item = queue[LockScreenController.queueIndex]
                val mediaId: String? = item.description.mediaId
                if (mediaId != null) {
                    val parts: Array<String> = mediaId.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (parts.size == 2) {
                        playQueueItem(parts[0], LockScreenController.playQueue, parts[1])
                    }
                }
            }
        }

        // User has called play with a query string
        override fun onPlayFromSearch(query: String, extras: Bundle?) {
            // Search never plays anything here; it only speaks a no-results message for the query.
            speakNoResults(query)
        }

        // User has called prepare with a query string
        override fun onPrepareFromSearch(query: String, extras: Bundle?) {
            speakNoResults(query)
        }


        // Provide a method to allow callbacks from the controller
        override fun onCustomAction(action: String, extras: Bundle?) {
            Logger2.debug(this@AutoBrowserService, "customAction $action, $extras")
            // The action names must match exactly, leading dot included; any other action is
            // ignored.
            when (action) {
                ".action.AIM_REWIND" -> {
                    LockScreenController.rewind()
                }
                ".action.AIM_FAST_FORWARD" -> {
                    LockScreenController.fastForward()
                }
            }
        }
    }
}
