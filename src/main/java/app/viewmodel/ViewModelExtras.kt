package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

/** Extra values handed to a view model factory, by key. */
abstract class ViewModelExtras {
    val map: MutableMap<CreationExtras.Key<*>, Any?> = mutableMapOf()

    /** Extras holding nothing. */
    object Empty : ViewModelExtras()
}
