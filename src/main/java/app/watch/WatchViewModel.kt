/*
 * View-model bound to a HomeView, which also serves as its logo URL listener. It holds LiveData
 * for the logo URL and badge count. Its logout handler opens the login screen from the current
 * activity.
 */
package app.watch

import androidx.lifecycle.MutableLiveData
import app.lifecycle.BoundController
import item.ItemViewModel
import au.com.quavovan.model.login.LogoutListener
import au.com.quavovan.view.activity.login.LoginActivity
import com.renvolia.framework.lifecycle.AppLifecycleManager

class WatchViewModel : BoundController<WatchViewModel.HomeView>() {

    interface LogoUrlListener : BoundController.BindingCallback<WatchViewModel> {
        fun onLogoUrl(logoUrl: String?)
    }

    class LogoutHandler : LogoutListener {
        override fun onLogout() {
            LoginActivity.Launcher.launch(AppLifecycleManager.activity)
        }
    }

    interface HomeView : ItemViewModel.LogoUrlListener {
        fun bindViewModel(vm: WatchViewModel)
    }

    val listener: ItemViewModel.LogoUrlListener? get() = view
    /**
     * Returns the same LiveData instance as badgeCount, not a separate value.
     */
    val bottomInset get() = badgeCount

    val stateHolder = ItemViewModel()
    val logoUrl = MutableLiveData<String?>()
    val badgeCount = MutableLiveData<Int>()
    val logoutListener = LogoutHandler()
}
