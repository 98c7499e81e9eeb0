package app.helpers

import android.app.ActivityManager
import android.content.Context
import app.anr.AnrChecker
import app.auth2.ContextProvider

/** Task run on AnrChecker's executor; kind 3 checks the activity manager for an ANR of this process. */
class ReflectionHelper(private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 3) {
            val manager = ContextProvider.getContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
            AnrChecker.checkAnr(manager)
        }
    }
}
