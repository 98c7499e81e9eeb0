/*
 * Edit text that installs an EditorActionListener built on itself at construction, and holds an
 * optional OnDoneListener in onDoneButtonListener.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import ui.widget.EditorActionListener

/**
 * @property onDoneButtonListener [AIMEditText.OnDoneListener?]
 *
 */
class AIMEditText constructor(context: Context, attrs: AttributeSet) :
    AppCompatEditText(context, attrs) {

    var onDoneButtonListener: OnDoneListener? = null

    init {
        // Installed once here; a later setOnEditorActionListener call replaces it.
        setOnEditorActionListener(EditorActionListener(this))
    }

    interface OnDoneListener {
        fun onDone()
    }

    companion object {
        const val DEFAULT_ACTION = 0
    }
}
