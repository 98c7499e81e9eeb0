/*
 * Creates view models by running every initializer registered for exactly the requested class.
 */
package app.viewmodel

import androidx.lifecycle.l0_2
import androidx.lifecycle.n0_2

class ViewModelFactory(
    vararg val initializers: Initializer<*>
) : n0_2.b_2 {

    // the last initializer registered for the class wins
    override fun <T : l0_2> b(modelClass: Class<T>, extras: MutableCreationExtras): T = initializers.filter {
        // Matching uses class equality, so a subclass initializer does not match. Every matching
        // factory is invoked, not just the last one. With no match, an IllegalArgumentException
        // names the class.
        it.modelClass == modelClass
    }.map {
        @Suppress("UNCHECKED_CAST")
        it.factory.invoke(extras) as? T
    }.lastOrNull() ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
}
