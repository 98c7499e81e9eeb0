/*
 * Base for the pages of the email sign-up pager. It gives each page a way to reach its enclosing
 * fragment, plus an init hook, empty here, that the pager calls when the page is selected.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin.email;

import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;

import au.com.quavovan.fbauth.controller.fragment.AuthFragment;

public class EmailSignUpPageFragment extends AuthFragment {

    public Fragment getParentFragmentSupport() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getParentFragment();
        } else {
            // Below API 17, walks up the view tree and returns the first fragment registered under
            // a view's tag.
            View view = getView();
            while (view != null && view.getParent() != null) {
                Fragment fragment = getFragmentManager().findFragmentByTag((String) view.getTag());
                if (fragment != null) {
                    return fragment;
                }
                view = (View) view.getParent();
            }

            return null;
        }
    }

    public void init() {
    }
}
