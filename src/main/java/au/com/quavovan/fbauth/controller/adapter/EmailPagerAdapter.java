/*
 * Supplies the three email sign-up pages to a ViewPager and records each page instance the pager
 * attaches, so getFragment can return the live page by position.
 */
package au.com.quavovan.fbauth.controller.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import au.com.quavovan.fbauth.controller.fragment.signupsignin.email.PageOneFragment;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.email.PageThreeFragment;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.email.PageTwoFragment;

/** The three pages of the email sign-up: details, password, then profile. */
public class EmailPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] pages = new Fragment[3];

    public EmailPagerAdapter(FragmentManager fm) {
        // Only the page in view is resumed; the others stay at most started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only when the pager has no fragment for the position yet; positions 2 and up get
        // page three.
        switch (position) {
            case 0: return PageOneFragment.create();
            case 1: return PageTwoFragment.create();
            default: return PageThreeFragment.create();
        }
    }

    /** The page shown at this position, or null before the pager has made it. */
    public Fragment getFragment(int position) {
        return position >= 0 && position < pages.length ? pages[position] : null;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // instantiateItem may return a restored fragment instead of a new one from getItem, so
        // recording it here keeps pages on the instance shown.
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
