package resources

/** The app's resource manager, set up at startup by ResourceManagerInitializer. */
object ResourceManager
