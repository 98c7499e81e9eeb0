/*
 * Presents a bottom sheet with a number picker that lists each Gender's genderString. It opens on
 * the index passed under DEFAULT_GENDER in its arguments, or on 1 when none is given. Value
 * changes go to a ReflectionHelper built with this sheet.
 */
package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.PickerBindingBase
import au.com.quavovan.R
import au.com.quavovan.model.login.Gender
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class GenderPickerSheet : BottomSheetDialogFragment() {
    lateinit var binding: PickerBindingBase
    var onGenderSelected: ((Int) -> Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_picker, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.picker.apply {
            // NumberPicker needs at least as many displayed values as the range 0 to 2 has
            // positions, so this range assumes Gender has three or more values.
            minValue = 0
            maxValue = 2
            displayedValues = Gender.values().map { it.genderString }.toTypedArray()
            value = arguments?.getInt(DEFAULT_GENDER, 1) ?: 1
            setOnValueChangedListener(ReflectionHelper(this@GenderPickerSheet))
        }
    }

    companion object {
        const val DEFAULT_GENDER = "defaultGender"
    }
}
