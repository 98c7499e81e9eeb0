package com.google.android.gms.internal.measurement

import app.playback.TimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker

/**
 * Open base of the app's selection behaviours and configs, and the default time formatter
 * ("m:ss", or "h:mm:ss" from one hour); its companion starts feed loads and tickers.
 */
open class z_2 : TimeFormatter {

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
