package app.lifecycle

import androidx.lifecycle.l0_2

abstract class BoundController<Z>: ListenerHub() {

    var binding: Z? = null

    /** The bound view; the same reference as [binding]. */
    var view: Z?
        get() = binding
        set(value) {
            binding = value
        }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // The binding is cleared on every stop, so set it again after each restart.
        binding = null
    }

    interface BindingCallback<V : l0_2> {
        fun onAttached(owner: V) = bindViewModel(owner)

        /** Binds [viewModel] to the view; views that override [onAttached] need not override this. */
        fun bindViewModel(viewModel: l0_2) {}
    }
}
