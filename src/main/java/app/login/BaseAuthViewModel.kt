/*
 * Base for authentication screen view models. Subclasses supply the title text, the button text
 * and the click action, and attach turns the texts into LiveData before telling the view it is
 * bound.
 */
package app.login

import app.lifecycle.BoundController
import app.viewmodelbase.ViewModelBase
import au.com.quavovan.model.NonNullMutableLiveData

abstract class BaseAuthViewModel<VI : BoundController.BindingCallback<*>> :
        ViewModelBase<BaseAuthViewModel<VI>, VI>() {

    /**
     * Created in attach, so reading title or buttonLabel before attach throws.
     */
    lateinit var title: NonNullMutableLiveData<String>
    lateinit var buttonLabel: NonNullMutableLiveData<String>
    @JvmField val isLoading = NonNullMutableLiveData(false)
    @JvmField val isPending = NonNullMutableLiveData(false)

    abstract fun getTitleText(): String
    abstract fun getButtonText(): String

    abstract fun onButtonClick()

    @Suppress("UNCHECKED_CAST")
    override fun attach(view: VI) {
        this.view = view
        // These must exist before onAttached, because the bound view and ScreenStateHandler read
        // or write them.
        title = NonNullMutableLiveData(getTitleText())
        buttonLabel = NonNullMutableLiveData(getButtonText())
        (view as BoundController.BindingCallback<in BaseAuthViewModel<VI>>).onAttached(this)
    }
}
