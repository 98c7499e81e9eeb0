/*
 * Screen-level controller bound to a ScreenView, which supplies close, its root view and an
 * activity; it holds a visibility flag that starts true and a free-form cache.
 */
package screen

import android.app.Activity
import android.view.View
import app.lifecycle.BoundController
import au.com.quavovan.model.NonNullMutableLiveData

class ScreenViewModel : BoundController<ScreenViewModel.ScreenView>() {

    @JvmField val isVisible = NonNullMutableLiveData(true)

    val cache: MutableMap<Any, Any> = mutableMapOf()

    interface ScreenView : BoundController.BindingCallback<ScreenViewModel> {
        fun close()
        fun getView(): View
        fun getActivity():Activity?
    }
}
