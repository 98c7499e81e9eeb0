/*
 * At application start, registers the single AppLifecycleManager instance both as a
 * process-lifecycle observer and as the activity-lifecycle callbacks.
 */
package app.main

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.renvolia.framework.lifecycle.AppLifecycleManager

open class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        val lm = AppLifecycleManager.instance

        ProcessLifecycleOwner.get().lifecycle.addObserver(lm)
        registerActivityLifecycleCallbacks(lm)
    }
}
