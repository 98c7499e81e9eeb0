package app.location

/** The location plugin config: lifecycle manager plus the providers in fallback order. */
typealias PluginConfig = LocationConfig

/** The plugin manager is the location manager. */
typealias PluginManager = LocationManager
