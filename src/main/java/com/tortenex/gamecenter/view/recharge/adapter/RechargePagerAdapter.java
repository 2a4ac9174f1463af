/*
 * Backs a ViewPager with the fragment list given at construction, returning the fragment at each
 * position and the list size as the page count.
 */
package com.tortenex.gamecenter.view.recharge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class RechargePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public RechargePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
