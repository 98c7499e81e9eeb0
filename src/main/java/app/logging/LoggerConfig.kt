/*
 * Holds the immutable settings AimLogger reads on every call: the threshold level, the extra
 * providers and two flags. DEFAULT uses LogLevel.NONE and an empty CopyOnWriteArrayList.
 */
package app.logging

import app.logging2.LogLevel
import app.logging2.LogProvider
import java.util.concurrent.CopyOnWriteArrayList

class LoggerConfig(
    val logLevelDefaultProvider: LogLevel = LogLevel.NONE,
    val enabled: Boolean = true,
    val additionalLogProviders: List<LogProvider> = CopyOnWriteArrayList(),
    val caching: Boolean = false
) {
    companion object {
        val DEFAULT = LoggerConfig()
    }
}
