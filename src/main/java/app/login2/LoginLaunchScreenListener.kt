/*
 * Watches login states and shows page 0 of the activity's fragment switcher only on LAUNCH_SCREEN.
 * Every other state is ignored.
 */
package app.login2

import app.login.LoginViewModel
import au.com.quavovan.view.activity.login.LoginActivity
import com.renvolia.framework.fragments.FragmentSwitcher
import com.renvolia.framework.fragments.showFragment

class LoginLaunchScreenListener(
  private val activity: LoginActivity
) : Function1<LoginViewModel.LoginState, Unit> {

  override fun invoke(state: LoginViewModel.LoginState) {

    if (state == LoginViewModel.LoginState.LAUNCH_SCREEN) {
      (activity.fragmentLazy.value as FragmentSwitcher).showFragment(
          0, true
      )
    }
  }
}
