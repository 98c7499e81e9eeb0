/*
 * Checkbox with only the (Context, AttributeSet) constructor, so it needs layout attributes.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class AIMCheckBox constructor(context: Context, attrs: AttributeSet) :
    AppCompatCheckBox(context, attrs) {
}
