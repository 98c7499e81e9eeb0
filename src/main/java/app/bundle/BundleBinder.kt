/*
 * The body's putBinder call resolves to Bundle's own member, because members take precedence over
 * extensions.
 */
package app.bundle

import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.RequiresApi

/**
 * Supported from API 18 and above
 */
@RequiresApi(value = Build.VERSION_CODES.JELLY_BEAN_MR2)
fun Bundle.putBinder(key: String, binder: IBinder?) {
    putBinder(key, binder)
}
