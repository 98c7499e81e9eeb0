package viewmodel

import app.login.ViewModelStub

/**
 * View model of a screen that only leads on to its content (the welcome screen): its button
 * calls [onButtonClicked], which asks the view to show the content.
 */
class FragmentViewModel : ViewModelStub() {

    /** The welcome screen; kept as this view model's bound view, which the layout's button reaches. */
    var viewInterface: FragmentView?
        get() = view as FragmentView?
        set(value) {
            view = value
        }

    fun onButtonClicked() {
        viewInterface?.showContent()
    }

    interface FragmentView : ViewModelStub.View2 {
        fun bindViewModel(viewModel: FragmentViewModel)

        override fun onButtonClicked() = showContent()
    }
}
