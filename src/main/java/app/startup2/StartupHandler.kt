/*
 * Startup contract whose onStartup throws IllegalArgumentException for a null config and otherwise
 * delegates to initialise.
 */
package app.startup2

import app.init.InitCallback

interface StartupHandler<Config> {
    fun initialise(coreConfig: Config, startupCallback: InitCallback)

    fun onStartup(config: Config?, callback: InitCallback) = initialise(requireNotNull(config), callback)
}
