/*
 * Process-wide mutable slot for one Drawable, null until assigned; @JvmField exposes it to Java as
 * a plain static field.
 */
package app.icons

import android.graphics.drawable.Drawable

object IconHolder {
    @JvmField
    var icon: Drawable? = null
}
