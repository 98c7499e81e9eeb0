package com.renvolia.framework.mvvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class ActivityBindingLifecycleObserver : DefaultLifecycleObserver {
    override fun g(owner: LifecycleOwner) {
        owner.lifecycle.c(this)
        throw NullPointerException()
    }
}
