/*
 * Text view that turns a font name read at construction into a typeface from TypefaceRegistry.
 * When no name is given, the inherited typeface stays.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import au.com.quavovan.R
import eh.TypefaceCache as TypefaceRegistry

open class AimTextView constructor(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {

    /**
     * Font name comes from the fontName attribute, falling back to android:tag.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AimTextView, 0, 0)
        var fontName = a.getString(R.styleable.AimTextView_fontName)
        if (fontName == null) {
            fontName = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag")
        }
        a.recycle()
        setTypefaceFromAttr(fontName)
    }

    private fun setTypefaceFromAttr(fontName: String?) {
        if (fontName != null) {
            try {
                // getIdentifier returns 0 when no string resource has the stripped name, so the
                // name itself becomes the key; otherwise the resource's text does. For example,
                // serifBold with no matching string is looked up unchanged.
                val formattedFont = fontName.replace("@", "")
                val fontId = context.resources.getIdentifier(formattedFont, "string", context.packageName)
                if (fontId == 0) {
                    typeface = TypefaceRegistry.typefaces[formattedFont]
                } else {
                    typeface = TypefaceRegistry.typefaces[context.getString(fontId)]
                }
            } catch (e: Resources.NotFoundException) {
                // Printed only, and the view still finishes construction.
                e.printStackTrace()
            }
        }
    }
}
