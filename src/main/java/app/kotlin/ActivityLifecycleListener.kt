package app.kotlin

/** A declaration container backed by a Java class. */
interface ActivityLifecycleListener {
    fun getJClass(): Class<*>
}
