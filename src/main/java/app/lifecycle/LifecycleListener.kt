package app.lifecycle

/** Hears a controller's start and stop. */
interface LifecycleListener {
    fun onStart()

    fun onStop()
}
