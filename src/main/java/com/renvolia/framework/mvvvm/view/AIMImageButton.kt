/*
 * Open image button with only the inflation constructor, for subclasses to extend.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

open class AIMImageButton(context: Context, attrs: AttributeSet) :
    AppCompatImageButton(context, attrs)
