/*
 * Supplies a two-page pager of gift record lists. Each page is a GiftRecordFragment created with
 * its position; page 0 gets the first title and any other position gets the second.
 */
package com.tortenex.gamecenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortenex.gamecenter.view.gift.GiftRecordFragment;

public class GiftRecordPagerAdapter extends FragmentPagerAdapter {

    @Override
    public int getCount() {
        return 2;
    }

    public GiftRecordPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GiftRecordFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "领取记录" : "淘号记录";
    }

}
