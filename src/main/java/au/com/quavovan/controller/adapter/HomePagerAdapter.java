/*
 * Supplies one ScreenSlidePageFragment per station to a view pager, with the page count read once
 * from the application's stationItems list when the adapter is built. Fragments are cached in a
 * SparseArray keyed by position. getItem creates and stores a page on first request, and
 * instantiateItem overwrites the entry with the fragment the state adapter actually attached, so
 * getFragment and getRegisteredFragment return the page being shown. Reporting POSITION_NONE makes
 * notifyDataSetChanged rebuild all pages.
 */
package au.com.quavovan.controller.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.fragment.ScreenSlidePageFragment;

/**
 * FragmentStatePagerAdapter sub class to show the Stations in view pager
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Captured once in the constructor, so stations added or removed later change getCount only
     * when a new adapter is created.
     */
    private int stationsNumber = 0;
    RadioAppMainApplication radioAppMainApplication;
    SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private Fragment mContext;


    public HomePagerAdapter(FragmentManager fm, Fragment context) {
        super(fm);
        this.mContext = context;
        // The field has no initializer, so at this point it is null and the singleton is always
        // fetched.
        if(radioAppMainApplication == null) {
            radioAppMainApplication = RadioAppMainApplication.getInstance();
        }
        stationsNumber = radioAppMainApplication.stationItems.size();
    }

    @Override
    public int getCount() {
        return stationsNumber;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so a data refresh destroys and recreates all visible
        // fragments rather than keeping them by position.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page;
        // A position already in the cache reuses its fragment, so repeated calls for position 2
        // return the same instance.
        if (getRegisteredFragment(position) == null) {
            page = ScreenSlidePageFragment.create(position);
            registeredFragments.put(position, page);
        }
        return registeredFragments.get(position);
    }

    public ScreenSlidePageFragment getFragment(int index) {
        return (ScreenSlidePageFragment) registeredFragments.get(index);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The state adapter may hand back a fragment restored from saved state instead of one from
        // getItem, so the cache entry is replaced with it.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The cached fragment for this position is passed instead of the given object, and its
            // entry stays in the cache. An IllegalStateException from the fragment transaction is
            // printed and swallowed.
            super.destroyItem(container, position, getFragment(position));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
