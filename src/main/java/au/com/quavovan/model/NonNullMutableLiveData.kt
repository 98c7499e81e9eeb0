/*
 * Wraps MutableLiveData so reads return a non-null T and writes equal to the current value are
 * dropped. Helper methods forward to LiveData extensions of the same names; the forever and once
 * variants hand the callback the current value rather than the emitted one.
 */
package au.com.quavovan.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class NonNullMutableLiveData<T> : MutableLiveData<T> {
    private var initVal: T? = null
    private var initValObserved = false

    constructor()

    constructor(initVal: T) {
        value = initVal
        this.initVal = initVal
    }

    override fun setValue(newVal: T?) {
        // Compares with equals, so setting an equal value notifies no observers.
        if (super.getValue() != newVal) {
            super.setValue(newVal)
        }
    }

    override fun getValue(): T {
        // Throws NullPointerException if no value was ever set, as with the no-argument
        // constructor.
        return super.getValue()!!
    }

    fun initWithCurrentAndObserve(lifecycleOwner: LifecycleOwner, observer: Observer<in T>) {
        (this as LiveData<T>).initWithCurrentAndObserve(lifecycleOwner) { observer.onChanged(it) }
    }

    fun initWithCurrentAndObserveForever(onChange: ((T) -> Unit)) {
        (this as LiveData<T>).initWithCurrentAndObserveForever { _: T? -> onChange(value) }
    }

    fun observeFutureValues(lifecycleOwner: LifecycleOwner, onChange: ((T) -> Unit)) {
        // The initial value is skipped once; only later changes are delivered
        observe(lifecycleOwner) {
            // Skips only the first emission equal to the constructor value; clearing initVal stops
            // later equal values from matching.
            if (it == initVal && !initValObserved) {
                initVal = null
                initValObserved = true
            } else {
                onChange(it)
            }
        }
    }

    fun observeOnce(onChange: ((T) -> Unit)) {
        (this as LiveData<T>).observeOnce { onChange(value) }
    }

    fun observeOnce(lifecycleOwner: LifecycleOwner, onChange: ((T) -> Unit)) {
        (this as LiveData<T>).observeOnce(lifecycleOwner) { onChange(value) }
    }
}
