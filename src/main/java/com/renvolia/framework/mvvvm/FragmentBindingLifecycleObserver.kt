/*
 * Observer that detaches itself from the owning lifecycle when that lifecycle is destroyed.
 */
package com.renvolia.framework.mvvvm

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class FragmentBindingLifecycleObserver : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
