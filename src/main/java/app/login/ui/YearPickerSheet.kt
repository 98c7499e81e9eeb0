package app.login.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.PickerBindingBase
import au.com.quavovan.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

/**
 * Bottom-sheet picker of a year of birth, from [FIRST_YEAR] to the current year; every change is
 * passed to onYearSelected.
 */
class YearPickerSheet : BottomSheetDialogFragment() {
    lateinit var binding: PickerBindingBase
    var onYearSelected: ((Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_picker, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        binding.picker.apply {
            minValue = FIRST_YEAR
            maxValue = thisYear
            // Falls back to DEFAULT_YEAR when the arguments or the key are missing.
            value = (arguments?.getInt(STARTING_YEAR, DEFAULT_YEAR) ?: DEFAULT_YEAR).coerceIn(FIRST_YEAR, thisYear)
            setOnValueChangedListener { _, _, newVal -> onYearSelected?.invoke(newVal) }
        }
    }

    companion object {
        const val STARTING_YEAR = "startingYear"
        private const val DEFAULT_YEAR = 2000
        private const val FIRST_YEAR = 1900
    }
}
