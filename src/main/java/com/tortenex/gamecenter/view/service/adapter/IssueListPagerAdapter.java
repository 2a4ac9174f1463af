/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per fragment in list order,
 * reading the list by reference on each call.
 */
package com.tortenex.gamecenter.view.service.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class IssueListPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public IssueListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
