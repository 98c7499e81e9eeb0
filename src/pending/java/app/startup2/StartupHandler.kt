package app.startup2

import app.core2.CoreConfig
import au.com.quavovan.model.startup.StartupCallback

interface StartupHandler<Config> {
    /**
     * Results are reported through the callback, since onStartup returns nothing.
     */
    fun onStartup(config: CoreConfig, callback: StartupCallback)
}
