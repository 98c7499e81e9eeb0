package exo

import android.content.Context
import java.lang.ref.WeakReference

/** The application context the ExoPlayer audio component was started with. */
object ExoController {
    @JvmStatic
    var contextRef: WeakReference<Context>? = null
}
