package androidx.lifecycle

/** [LifecycleOwner] under the short name the lifecycle handlers take. */
typealias r_2 = LifecycleOwner
