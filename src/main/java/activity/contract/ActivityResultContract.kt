package activity.contract

import android.content.Intent
import androidx.activity.ComponentActivity

abstract class ActivityResultContract<I, O> {

    /**
     * The wrapper lets a nullable O be returned as an actual result, separate from null, which
     * means the contract has to launch.
     */
    class SynchronousResult<T>(val value: T)

    /**
     * Create the intent to launch for the given input
     */
    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    /**
     * Parse the Activity result into a synthetic outcome corresponding to this contract's output
     * type [O]
     */
    abstract fun parseResult(intent: Intent?, resultCode: Int): O

    /**
     * Provides access to the result when it is already available to the caller.
     */
    open fun getSynchronousResult(context: ComponentActivity, input: I): SynchronousResult<O>? {
        // By default there is never a shortcut, so the intent is always launched.
        return null
    }

}
