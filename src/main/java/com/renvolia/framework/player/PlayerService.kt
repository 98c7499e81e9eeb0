/*
 * Android service that relays player commands to the shared Player object. Binding registers this
 * service with Player, refreshes the notification and media session metadata, and marks Player
 * connected. It then handles the bind intent's action. Start commands handle their intent's action
 * the same way. Actions are matched against this class's name plus an .action suffix.
 */
package com.renvolia.framework.player

import android.app.Service
import android.content.Intent
import android.os.IBinder
import logging.logInfo
import mediasession.MediaSessionHandler
import player.Player
import app.service.BaseActionService

class PlayerService : BaseActionService() {

    /**
     * Returns Player itself as the binder, so Player has to implement IBinder.
     */
    override fun onBind(intent: Intent?): IBinder {
        logInfo("onServiceBound()")
        return Player.apply {
            logInfo("onServiceBound")
            Player.playerService = this@PlayerService
            notificationHelper.setLogger(this@PlayerService, Player.config)
            updateNotification(true)
            // Metadata is set only when a notification detail and a live context both exist.
            notificationHelper.detail?.let { detail ->
                appContext.get()?.let { sessionContext ->
                    MediaSessionHandler.setMediaSessionMetaData(sessionContext, Player.config.playerConfig, detail)
                }
            }
            refreshNotification(notificationHelper.detail)

            Player.config.controller.addCallback(this)
            Player.config.controller.removeCallback(this)
            Player.connected = true
        }.also {
            logInfo("enterForeground()")
            handleAction(intent)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logInfo("onStartCommand()")
        super.onStartCommand(intent, flags, startId)
        handleAction(intent)
        // The system will not recreate the service after killing it unless new start intents
        // arrive.
        return Service.START_NOT_STICKY
    }

    fun handleAction(intent: Intent?) {
        // A null intent is ignored, and an unmatched action falls through the when with no effect.
        intent ?: return
        val action = intent.action
        logInfo("action: $action")
        when (action) {
            PlayerService::class.java.name + ".action.PLAY" -> Player.prepare()
            PlayerService::class.java.name + ".action.STOP" -> Player.stop()
            PlayerService::class.java.name + ".action.NEXT" -> Player.skipToNextItem(false)
            PlayerService::class.java.name + ".action.PREVIOUS" -> Player.previous()
            PlayerService::class.java.name + ".action.FORWARD" -> Player.seekForward()
            PlayerService::class.java.name + ".action.REWIND" -> Player.seekBackward()
            PlayerService::class.java.name + ".action.PAUSE" -> Player.pause()
            PlayerService::class.java.name + ".action.DISCONNECT" -> Player.disconnect()
        }
    }

}
