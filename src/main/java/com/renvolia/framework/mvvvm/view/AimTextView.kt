package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.gms.internal.measurement.w1_2
import eh.TypefaceCache as TypefaceRegistry

open class AimTextView constructor(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    /**
     * Font name comes from attribute index 0, falling back to android:tag.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, w1_2.h, 0, 0)
        var fontName = a.getString(0)
        if (fontName == null) {
            fontName = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag")
        }
        a.recycle()
        setTypefaceFromAttr(fontName)
    }

    /**
     * A null name leaves the default typeface. The name drops "@" and, if it names a string
     * resource, that string's value is the registry key.
     */
    private fun setTypefaceFromAttr(fontName: String?) {
        if (fontName != null) {
            try {
                val formattedFont = fontName.replace("@", "")
                val fontId = context.resources.getIdentifier(formattedFont, "string", context.packageName)
                if (fontId == 0) {
                    typeface = TypefaceRegistry.typefaces[formattedFont]
                } else {
                    typeface = TypefaceRegistry.typefaces[context.getString(fontId)]
                }
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
