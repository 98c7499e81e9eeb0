/*
 * A unary function that is also a PlayerConfig and can be reset.
 */
package app.reflect

import app.function.UnaryFunction

interface ResettableValue<T, V> : UnaryFunction<T, V>, PlayerConfig<V> {

    fun reset()

}
