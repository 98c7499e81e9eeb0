/*
 * Copies the entries of the given extras into its own map, defaulting to ViewModelExtras.Empty.
 */
package app.viewmodel

class MutableCreationExtras @JvmOverloads constructor(
    initialExtras: ViewModelExtras = ViewModelExtras.Empty
) : ViewModelExtras() {

    init {
        map += initialExtras.map
    }

}
