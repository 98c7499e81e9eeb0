/*
 * Sets up the shared Player object when App Startup runs this initializer. It keeps a weak
 * reference to the application context, creates and configures the media session, and attaches an
 * audio focus controller. It then builds Wi-Fi and CPU wake locks, loads the player preferences
 * and registers the becoming-noisy receiver. Every result is written into fields of Player and
 * MediaSessionHandler, which the player and service code read as process-wide state. Setup is
 * skipped once pendingStart is true, and a missing Bluetooth permission only produces warnings.
 */
package com.renvolia.framework.player

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.PowerManager
import android.os.RemoteException
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.startup.Initializer
import au.com.quavovan.R
import app.audio.AudioFocusController
import java.lang.ref.WeakReference
import logging.logInfo
import logging.logWarn
import mediasession.MediaSessionHandler
import app.permission.PermissionChecker as ManifestChecker
import player.Player
import wakelock.WakeLocks

class PlayerInitializer : Initializer<Player> {

    override fun create(context: Context): Player {
        Player.apply {
            logInfo("init")
            // The flag is set before any setup step, so a second call returns Player without
            // recreating the session, the locks or the receiver registration.
            if (!Player.pendingStart) {
                Player.pendingStart = true

                val application = context.applicationContext
                Player.appContext = WeakReference(application)

                logInfo("initMediaSession")
                Player.appContext.get()?.let { sessionContext ->
                    if (MediaSessionHandler.session == null) {
                        // Built only when no session exists yet, so an existing session keeps its
                        // callback, extras and state.
                        MediaSessionHandler.session = MediaSessionCompat(
                            sessionContext,
                            sessionContext.getString(R.string.app_name) + " Media Session",
                            null,
                            null
                        )
                        // These extras ask car media interfaces to keep room for next, previous
                        // and queue controls even while those actions are not enabled.
                        val extras = Bundle()
                        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
                        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
                        extras.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE", true)
                        MediaSessionHandler.session?.setExtras(extras)
                        MediaSessionHandler.session?.sessionToken?.let { token ->
                            try {
                                MediaControllerCompat(sessionContext, token)
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                            }
                        }
                        // Transport controls from the session are delivered to
                        // MediaSessionHandler.
                        MediaSessionHandler.session?.setCallback(MediaSessionHandler, null)
                        // Initial state is STATE_NONE at position 0 and speed 1.0, offering only
                        // play-from-search, prepare-from-search and play-from-media-id.
                        MediaSessionHandler.setPlaybackState(
                            PlaybackStateCompat.Builder()
                                .setState(PlaybackStateCompat.STATE_NONE, 0L, 1.0f)
                                .setActions(PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)
                                .build()
                        )
                        MediaSessionHandler.contextRef = WeakReference(sessionContext)
                    }
                }

                Player.audioFocusHandler = AudioFocusController(Player.appContext, this)

                val lockContext = Player.appContext.get()
                var wifiLock: WifiManager.WifiLock? = null
                val wakeLock: PowerManager.WakeLock?
                if (lockContext != null) {
                    wifiLock = (lockContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                        .createWifiLock(
                            WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                            lockContext.getString(R.string.app_name) + ":StreamPlayerWifiWakeLock"
                        )
                    // Not reference counted, so one release frees the Wi-Fi lock no matter how
                    // many times it was acquired.
                    wifiLock?.setReferenceCounted(false)
                    wakeLock = (lockContext.getSystemService(Context.POWER_SERVICE) as PowerManager)
                        .newWakeLock(
                            PowerManager.PARTIAL_WAKE_LOCK,
                            lockContext.getString(R.string.app_name) + ":StreamPlayerWakeLock"
                        )
                } else {
                    // With no live context both locks stay null, and WakeLocks is still built with
                    // them.
                    wakeLock = null
                }
                Player.focusListener = WakeLocks(wifiLock, wakeLock, "StreamPlayerWifiWakeLock", "StreamPlayerWakeLock")

                Player.preferences = application.getSharedPreferences("player_settings", Context.MODE_PRIVATE)
                // This broadcast fires when audio output is about to move back to the device
                // speaker, such as when headphones are unplugged.
                application.registerReceiver(Player.noisyReceiver, IntentFilter("android.media.AUDIO_BECOMING_NOISY"))

                // the bluetooth permission is needed to detect a bluetooth audio route
                if (ContextCompat.checkSelfPermission(application, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    logWarn("Bluetooth permission has not been given to the app")
                    // The runtime check fails whether the permission is undeclared or just not
                    // granted; this check tells the two apart in the log.
                    if (!ManifestChecker.hasPermission(application, Manifest.permission.BLUETOOTH)) logWarn("Nor is it present in the manifest")
                    logWarn("It will not be possible to detect if the device audio root is a bluetooth device")
                }
            }
        }

        return Player
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
