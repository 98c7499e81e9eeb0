package startup

import androidx.lifecycle.Observer
import app.function.UnaryFunction

/**
 * A LiveData observer that hands each value to [function]; [id] names the observer kind its
 * creator picked.
 */
class ObserverAdapter<T>(private val function: UnaryFunction<T, Unit>, val id: Int) : Observer<T> {
    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
