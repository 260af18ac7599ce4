/*
 * Pager adapter backed by two parallel lists: addFragment appends a fragment and its title at the
 * same index, getCount reports the fragment count, and position lookups read both lists.
 */
package com.quariria.library.impl;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapterImpl extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>(5);
    private List<String> titles = new ArrayList<String>(5);

    public PagerAdapterImpl(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together, so index i pairs fragment i with title i; duplicates and null
     * titles are stored as given.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException from List.get.
        return fragments.get(i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
