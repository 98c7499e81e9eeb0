/*
 * Shows a gender field whose picker opens as a bottom sheet. setGender passes the current gender's
 * ordinal to GenderPickerSheet and writes the picked index back to the view model as a Gender.
 */
package app.login.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import app.databinding.SearchFieldBaseBinding
import app.loginsetup.GenderViewModel
import au.com.quavovan.R
import au.com.quavovan.model.login.Gender

class GenderFragment : BaseViewModelFragment<GenderViewModel, GenderViewModel.GenderView, SearchFieldBaseBinding>(), GenderViewModel.GenderView {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            DataBindingUtil.inflate<SearchFieldBaseBinding>(inflater, R.layout.fragment_set_gender, container, false)

    override fun getViewModelClass() = GenderViewModel::class.java

    override fun getViewListener() = this

    override fun bindViewModel(viewModel: ViewModel) {
        val vm = viewModel as GenderViewModel
        binding.viewModel = vm
    }

    override fun setGender(startingValue: String) {
        val genderSheet = GenderPickerSheet()
        genderSheet.onGenderSelected = {
            viewModel.gender.value = Gender.getGenderFromIndex(it)
        }
        // A startingValue that Gender cannot parse falls back to index DEFAULT_GENDER, so in that
        // case the sheet opens on that index.
        genderSheet.arguments = bundleOf(GenderPickerSheet.DEFAULT_GENDER to (Gender.getGenderFromString(startingValue)?.ordinal ?: DEFAULT_GENDER))

        genderSheet.show(childFragmentManager, "GENDER_FRAGMENT")

        // Stores the same default in the view model when startingValue cannot be parsed, so the
        // field matches the index the sheet opened on even if the user picks nothing.
        if (Gender.getGenderFromString(startingValue) == null) viewModel.gender.value = Gender.getGenderFromIndex(DEFAULT_GENDER)
    }

    companion object {
        private const val DEFAULT_GENDER = 1
    }
}
