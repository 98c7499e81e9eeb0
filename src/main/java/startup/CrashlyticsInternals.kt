package startup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import zb.CrashlyticsState

/** The app's Crashlytics state, reached from the Crashlytics instance. */
internal val FirebaseCrashlytics.a: CrashlyticsState
    get() = CrashlyticsState
