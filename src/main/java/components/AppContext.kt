package components

import android.content.Context
import java.lang.ref.WeakReference

/**
 * What a player component's start-up initializer gives back: one instance per component.
 */
class AppContext private constructor() {

    companion object {
        /** The common player component. */
        @JvmField
        val common = AppContext()

        /** The ExoPlayer component. */
        @JvmField
        val exo = AppContext()

        /** The application context the common player component was started with. */
        @JvmStatic
        var commonContextRef: WeakReference<Context>? = null

        /** The application context the ExoPlayer component was started with. */
        @JvmStatic
        var exoContextRef: WeakReference<Context>? = null
    }
}
