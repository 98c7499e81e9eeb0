package ui.widget

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.renvolia.framework.mvvvm.view.AIMEditText

/** Tells [editText]'s done listener when the keyboard's done action is pressed. */
class EditorActionListener(private val editText: AIMEditText) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            editText.onDoneButtonListener?.onDone()
        }
        return false
    }
}
