/*
 * Base view model for auth fragments whose views show a loading indicator and expose a context;
 * clearDown hides any indicator and detaches the view, ignoring any exception raised while doing
 * so.
 */
package au.com.quavovan.fbauth.viewmodel;

import android.content.Context;

public class AuthFragmentVM<T extends AuthFragmentVM.ViewInterface> extends ViewModel<T> {

    // ---------- INTERFACES ----------

    public interface ViewInterface<Z extends AuthFragmentVM> extends ViewModel.ViewInterface<Z> {
        void showLoading();

        void hideLoading();

        Context getContext();
    }

    @Override
    public void clearDown() {
        try {
            if (getView() != null) getView().hideLoading();
            view = null;
        } catch (Exception e) {
        }
    }
}
