package au.com.quavovan.fbauth.controller.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the login and sign-up screens: a loading dialog, and lookup of the fragments this one
 * holds.
 */
public abstract class AuthFragment extends Fragment {

    private ProgressDialog loading;

    public void showLoading() {
        if (getActivity() == null) return;
        if (loading == null) {
            loading = new ProgressDialog(getActivity());
            loading.setCancelable(false);
            loading.setIndeterminate(true);
        }
        if (!loading.isShowing()) loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
    }

    /**
     * The child fragment added under this tag or whose class's toString() equals it, or null when
     * there is none. The arguments play no part in finding it.
     */
    public Fragment getFragment(String tag, Bundle args) {
        if (!isAdded()) return null;
        Fragment found = getChildFragmentManager().findFragmentByTag(tag);
        if (found == null) {
            for (Fragment f : getChildFragmentManager().getFragments()) {
                if (f != null && f.getClass().toString().equals(tag)) {
                    found = f;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }
}
