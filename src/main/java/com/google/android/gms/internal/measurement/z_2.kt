package com.google.android.gms.internal.measurement

import android.content.Context
import android.net.ConnectivityManager
import app.connectivity.NetworkType
import app.playback.TimeFormatter
import app.service.ActionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import playback.MediaService
import playback.PlaybackSourceItem
import player.Player

/**
 * Open base of the app's selection behaviours and configs, and the default time formatter
 * ("m:ss", or "h:mm:ss" from one hour); its companion starts feed loads and tickers.
 */
open class z_2 : TimeFormatter, ActionHandler {

    /**
     * The default stream selection: the source's playback entry on an unmetered network (Wi-Fi,
     * ethernet), its playback item otherwise or when the network can't be read.
     */
    override fun tryHandle(context: Context, mediaService: MediaService, item: PlaybackSourceItem, player: Player): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return !connectivity.isActiveNetworkMetered
    }

    /** The selection is made at each start, so a new connection changes nothing here. */
    override fun handle(networkType: NetworkType, player: Player) {}

    override fun format(millis: Long): String {
        val totalSeconds = (millis / 1000).coerceAtLeast(0)
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds)
        else "%d:%02d".format(minutes, seconds)
    }

    companion object {
        /** Starts [block] in [scope] and returns its handle. */
        @JvmStatic
        fun A(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Deferred<Unit> =
            scope.async(block = block)

        /** A channel that delivers a tick every [delayMillis] ms, the first after one period. */
        @OptIn(ObsoleteCoroutinesApi::class)
        @JvmStatic
        fun I(delayMillis: Long): ReceiveChannel<Unit> = ticker(delayMillis)
    }
}
