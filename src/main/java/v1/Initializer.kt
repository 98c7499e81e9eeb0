package v1

/** The app's startup initializers, run by androidx.startup. */
typealias Initializer<T> = androidx.startup.Initializer<T>
