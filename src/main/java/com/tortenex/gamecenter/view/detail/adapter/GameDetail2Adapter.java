/*
 * Pages a list of fragments in a ViewPager, one page per fragment in list order. The list is kept
 * by reference, so getCount reports its size when the pager asks.
 */
package com.tortenex.gamecenter.view.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GameDetail2Adapter extends FragmentPagerAdapter{
    private List<Fragment> fragments;

    public GameDetail2Adapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

}
