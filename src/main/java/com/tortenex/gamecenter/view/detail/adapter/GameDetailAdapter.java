/*
 * Pages the fragments of the game detail screen and names their tabs. Pages come from the given
 * list in order. Titles depend only on position: 0 is game details, 1 is gift packs and 2 is game
 * activities.
 */
package com.tortenex.gamecenter.view.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GameDetailAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments;

    public GameDetailAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "游戏详情";
        switch (position) {
            case 0:
                title = "游戏详情";
                break;
            case 1:
                title = "礼包福利";
                break;
            case 2:
                title = "游戏活动";
                break;
            // Positions past 2 keep the initial title, so a fourth fragment would show the
            // game-details name again.
            default:
                break;
        }
        return title;
    }
}
