/*
 * Shows a year-of-birth field whose picker opens as a bottom sheet. setYearOfBirth starts
 * YearPickerSheet on the current year and writes the picked year back to the view model as a
 * string.
 */
package app.login.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import app.databinding.SearchBarBinding
import app.loginsetup.YearOfBirthViewModel
import au.com.quavovan.R

open class YearOfBirthFragment :
    BaseViewModelFragment<YearOfBirthViewModel, YearOfBirthViewModel.YearOfBirthView, SearchBarBinding>(),
    YearOfBirthViewModel.YearOfBirthView {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            DataBindingUtil.inflate<SearchBarBinding>(inflater, R.layout.fragment_set_yob, container, false)

    override fun getViewModelClass() = YearOfBirthViewModel::class.java

    override fun getViewListener() = this

    override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as YearOfBirthViewModel
        binding.viewModel = vm
    }

    override fun setYearOfBirth(startingValue: String) {
        val ageFragment = YearPickerSheet()
        ageFragment.onYearSelected = {
            viewModel.yearOfBirth.value = it.toString()
        }
        // A startingValue of "1985" opens the sheet on 1985, while a non-numeric one such as "abc"
        // falls back to DEFAULT_YEAR, 2000.
        ageFragment.arguments = bundleOf(STARTING_YEAR to (startingValue.toIntOrNull() ?: DEFAULT_YEAR))

        ageFragment.show(childFragmentManager, "YOB_FRAGMENT")

        // In that fallback case the view model gets "2000" straight away, so it matches the
        // sheet's starting year even if the user never picks.
        if (startingValue.toIntOrNull() == null) viewModel.yearOfBirth.value = "2000"
    }

    companion object {
        private const val DEFAULT_YEAR = 2000
        private const val STARTING_YEAR = "startingYear"
    }
}
