/*
 * Activity-level view model whose view contract adds nothing to the base and whose clearDown has
 * nothing to release.
 */
package au.com.quavovan.fbauth.viewmodel.activity;

import au.com.quavovan.fbauth.viewmodel.ViewModel;

public class LoginSignUpActivityVM extends ViewModel<LoginSignUpActivityVM.ViewInterface> {

    // ---------- INTERFACES ----------

    public interface ViewInterface extends ViewModel.ViewInterface<LoginSignUpActivityVM> {

    }

    @Override
    public void clearDown() {
    }
}
