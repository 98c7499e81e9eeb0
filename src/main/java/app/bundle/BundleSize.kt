package app.bundle

import android.os.Build
import android.os.Bundle
import android.util.Size
import android.util.SizeF
import androidx.annotation.RequiresApi

/**
 * Supported from API 21 and above
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
fun Bundle.putSize(key: String, size: Size?) {
    // Resolves to Bundle's member putSize, since members shadow extensions of the same signature.
    putSize(key, size)
}

/**
 * Supported from API 21 and above
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
fun Bundle.putSizeF(key: String, sizeF: SizeF?) {
    // Likewise resolves to Bundle's member putSizeF.
    putSizeF(key, sizeF)
}
