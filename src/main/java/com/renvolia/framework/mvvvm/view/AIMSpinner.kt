/*
 * Spinner with only the inflation constructor and no behavior of its own.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

class AIMSpinner constructor(context: Context, attrs: AttributeSet) :
    AppCompatSpinner(context, attrs) {


}
