/*
 * Broadcast receiver for playback actions sent from the widget. Each received action is compared
 * with this class's name plus an .action suffix for play, stop, next, previous, rewind, forward,
 * pause and disconnect. A match is handed to the shared PendingActionStore in the companion
 * object, and anything else is ignored.
 */
package com.renvolia.framework.player.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.logInfo

class WidgetActionReceiver : BroadcastReceiver() {

    /**
     * storePendingAction logs the action it receives.
     */
    class PendingActionStore {

        fun storePendingAction(action: String) {
            logInfo("Store pending playback action $action")
        }

    }

    override fun onReceive(context: Context, intent: Intent?) {
        // get intent and store its playback action
        var action = intent?.action ?: return
        val store = pendingActions
        store.logInfo("handle playback action: $action")
        when (action) {
            WidgetActionReceiver::class.java.name + ".action.PLAY" -> store.storePendingAction(action)
            WidgetActionReceiver::class.java.name + ".action.STOP" -> store.storePendingAction(action)
            WidgetActionReceiver::class.java.name + ".action.NEXT" -> store.storePendingAction(action)
            WidgetActionReceiver::class.java.name + ".action.PREVIOUS" -> store.storePendingAction(action)
            WidgetActionReceiver::class.java.name + ".action.REWIND" -> store.storePendingAction(action)
            WidgetActionReceiver::class.java.name + ".action.FORWARD" -> store.storePendingAction(action)
            WidgetActionReceiver::class.java.name + ".action.PAUSE" -> store.storePendingAction(action)
            WidgetActionReceiver::class.java.name + ".action.DISCONNECT" -> store.storePendingAction(action)
        }
    }

    companion object {
        /**
         * JvmField exposes the store to Java callers as a plain static field.
         */
        @JvmField
        val pendingActions = PendingActionStore()
    }

}
