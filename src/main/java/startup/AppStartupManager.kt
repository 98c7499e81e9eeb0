package startup

/** The startup manager under the name the location repo uses. */
typealias AppStartupManager = StartupManager
