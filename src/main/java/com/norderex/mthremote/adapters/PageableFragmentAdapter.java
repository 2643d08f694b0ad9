package com.norderex.mthremote.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norderex.mthremote.views.RefreshableComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link FragmentPagerAdapter} implementation that keeps an explicit reference to the current
 * Fragments backing the pager.
 *
 * Provides reference retrieval of the Fragments currently backing the pager pages.
 */
public class PageableFragmentAdapter extends FragmentPagerAdapter {

    // The current list of Fragments built for the page slots available in the pager.
    List<Fragment> mCurrentFragments;

    // The Class types for the Fragment to use in the the individual pager pages.
    private final Class<Fragment>[] mPageFragmentTypes;

    /**
     * One null per slot is added up front so instantiateItem can set() by index.
     */
    public PageableFragmentAdapter(FragmentManager sessionFragmentManager,
                                   Class<Fragment>[] pageFragmentTypes) {
        super(sessionFragmentManager);

        mPageFragmentTypes = pageFragmentTypes;
        mCurrentFragments = new ArrayList<>();

        for (int index = 0; index < mPageFragmentTypes.length; index++) {
            mCurrentFragments.add(null);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Positions wrap onto slots. With 3 types, positions 3 and 4 share slots 0 and 1, and the
        // most recently instantiated fragment replaces the earlier one.
        mCurrentFragments.set(position % mPageFragmentTypes.length, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        try {
            // newInstance needs a public no-argument constructor. On failure the stack trace is
            // printed and null is returned.
            fragment = mPageFragmentTypes[position % mPageFragmentTypes.length].newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Returns null for a slot that has not been instantiated yet.
     */
    public Fragment getCurrentFragment(int position) {
        return mCurrentFragments.get(position % mPageFragmentTypes.length);
    }

    public void refreshPages() {
        // The instanceof check also skips slots that are still null.
        for (Fragment fragment : mCurrentFragments) {
            if (fragment instanceof RefreshableComponent) {
                ((RefreshableComponent) fragment).refreshUI();
            }
        }
    }

    @Override
    public int getCount() {
        // Two pages beyond the number of slots; positions wrap around modulo the slot count.
        return mPageFragmentTypes.length + 2;
    }
}
