package app.feed.network

import android.content.Context
import java.lang.ref.WeakReference

/**
 * Must be assigned before any CachedFeedRequest is built, or construction throws.
 */
object AppContextHolder {
     lateinit var context: WeakReference<Context>

    /** Keeps a weak reference to [context] for the feed requests. */
    fun init(context: Context) {
        this.context = WeakReference(context)
    }
}
