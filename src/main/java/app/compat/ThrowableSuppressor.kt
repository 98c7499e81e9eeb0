/*
 * Attaches one throwable to another as suppressed, calling addSuppressed unless reflection finds
 * an Android SDK level below 19, in which case the base class handles it; a failed or non-positive
 * lookup counts as new enough.
 */
package app.compat

import xi.a_2

open class ThrowableSuppressor : a_2() {
  final override fun a(cause: Throwable, exception: Throwable) {
    val sdkInt = SdkIntHolder.sdkInt
    if (sdkInt == null || sdkInt >= 19) {
      cause.addSuppressed(exception)
    } else {
      super.a(cause, exception)
    }
  }

  object SdkIntHolder {
    val sdkInt: Int? = runCatching {
      Class.forName("android.os.Build\$VERSION")
        .getField("SDK_INT")
        .get(null)
        .let {
          if (it is Int && it > 0) it else null
        }
    }.getOrNull()
  }
}
