/*
 * Open bound controller whose view must show content and handle button clicks.
 */
package app.login

import app.lifecycle.BoundController

open class ViewModelStub : BoundController<ViewModelStub.View2>() {

    interface View2 : BoundController.BindingCallback<ViewModelStub> {
        fun showContent()

        fun onButtonClicked()
    }
}
