package viewmodel

import androidx.lifecycle.ViewModel

/**
 * View model of a screen that only leads on to its content (the welcome screen): its button
 * calls [onButtonClicked], which asks the view to show the content.
 */
class FragmentViewModel : ViewModel() {

    var viewInterface: FragmentView? = null

    fun onButtonClicked() {
        viewInterface?.showContent()
    }

    interface FragmentView {
        fun showContent()

        fun bindViewModel(viewModel: FragmentViewModel)
    }
}
