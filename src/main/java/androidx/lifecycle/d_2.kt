package androidx.lifecycle

/** A lifecycle observer told through [c] when its owner is resumed. */
interface d_2 : DefaultLifecycleObserver {
    fun c(owner: t_2)

    override fun onResume(owner: LifecycleOwner) = c(owner)
}
