/*
 * Open image view built from layout attributes; AIMPlayButton extends it.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class AIMImageView(context: Context, attrs: AttributeSet) :
    AppCompatImageView(context, attrs) {
}
