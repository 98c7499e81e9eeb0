package lifecyclestate

import com.renvolia.framework.lifecycle.AppLifecycleManager

/** The app's activity lifecycle listener is the lifecycle manager. */
typealias ActivityLifecycleListener = AppLifecycleManager
