package location

/** The Google Play services location plugin. */
internal typealias Plugin = LocationProvider

/** Holds the lifecycle manager the plugin listens to. */
internal typealias PluginDelegate = LocationLifecycle
