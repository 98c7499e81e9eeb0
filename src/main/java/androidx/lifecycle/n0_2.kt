package androidx.lifecycle

import app.viewmodel.MutableCreationExtras

/** [ViewModelProvider] under its short name. */
object n0_2 {
    /** A [ViewModelProvider.Factory] that creates view models from the app's own extras through [b]. */
    interface b_2 : ViewModelProvider.Factory {
        fun <T : l0_2> b(modelClass: Class<T>, extras: MutableCreationExtras): T

        override fun <T : ViewModel> create(modelClass: Class<T>): T = b(modelClass, MutableCreationExtras())
    }
}
