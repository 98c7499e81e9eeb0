package fonts

/** The app's loaded typefaces, keyed by asset path. */
typealias TypefaceRegistry = eh.TypefaceCache
