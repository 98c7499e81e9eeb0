/*
 * Combines Thunk and PlayerConfig with a parameterless get that returns the value.
 */
package app.reflect

import app.function.Thunk

interface Accessor<V> : Thunk<V>, PlayerConfig<V> {

    fun get(): V

}
