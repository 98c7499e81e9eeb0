package app.sdk

import com.facebook.internal.Utility

/** Facebook SDK state the report uploads depend on. */
object SdkState {
    /** True while data processing is restricted (nothing may be read or posted). */
    @JvmStatic
    fun isRestricted(): Boolean = Utility.isDataProcessingRestricted
}
