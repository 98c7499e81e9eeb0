/*
 * Radio button that picks its typeface at construction from a font name, resolved to a key in
 * TypefaceRegistry.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import au.com.quavovan.R
import eh.TypefaceCache as TypefaceRegistry

class AIMRadioButton constructor(context: Context, attrs: AttributeSet) :
    AppCompatRadioButton(context, attrs) {

    /**
     * Font name comes from the fontName attribute, falling back to android:tag.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.AIMRadioButton, 0, 0)
        var fontName = a.getString(R.styleable.AIMRadioButton_fontName)

        a.recycle()

        if (fontName == null) {
            fontName = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag")
        }
        if (fontName != null) {
            try {
                // Every @ is removed. If a string resource has that name, its text becomes the
                // registry key; otherwise the name itself is used. For example, myFont with no
                // such string is looked up as myFont.
                fontName = fontName.replace("@", "")
                val fontId = context.resources.getIdentifier(fontName, "string", context.packageName)
                if (fontId == 0) {
                    typeface = TypefaceRegistry.typefaces[fontName]
                } else {
                    typeface = TypefaceRegistry.typefaces[context.getString(fontId)]
                }
            } catch (e: Resources.NotFoundException) {
                // A NotFoundException is only printed, so the typeface is left as it was.
                e.printStackTrace()
            }

        }
    }
}
