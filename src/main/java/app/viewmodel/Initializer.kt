/*
 * Pairs a model class with the factory that builds it from extras.
 */
package app.viewmodel

import androidx.lifecycle.l0_2
import app.function.UnaryFunction

class Initializer<T : l0_2>(
    val modelClass: Class<T>,
    val factory: UnaryFunction<ViewModelExtras, T>
)
