package app.login.ui

import android.widget.NumberPicker

/** Passes each new position of the gender picker to the sheet's onGenderSelected. */
class ReflectionHelper(private val sheet: GenderPickerSheet) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        sheet.onGenderSelected?.invoke(newVal)
    }
}
