package zb

import android.content.Context
import java.util.concurrent.Executors

/**
 * Controller of the app's Crashlytics custom keys: [a] is the app context, [d] the keys, and [e]
 * runs the work that hands keys to Crashlytics off the calling thread.
 */
class r_2(val a: Context?) {
    val d = k0_2(a)
    val e = Worker()

    /** Runs tasks one after another on a background thread. */
    class Worker {
        private val executor = Executors.newSingleThreadExecutor { task ->
            Thread(task, "crashlytics-keys").apply { isDaemon = true }
        }

        fun a(task: Runnable) {
            executor.execute(task)
        }
    }
}
