package app.androiddownload

import android.content.Context
import java.lang.ref.WeakReference

/** The application context the Android download component was started with. */
object AndroidDownloader {
    @JvmStatic
    var contextRef: WeakReference<Context>? = null
}
