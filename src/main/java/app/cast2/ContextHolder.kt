/*
 * Process-wide weak reference to a Context, which CastPlayer reads at construction and when
 * setting up the route button; it must be assigned first, since reading the unset lateinit
 * property throws.
 */
package app.cast2

import android.content.Context
import java.lang.ref.WeakReference

object ContextHolder
{
  lateinit var context : WeakReference<Context>
}
