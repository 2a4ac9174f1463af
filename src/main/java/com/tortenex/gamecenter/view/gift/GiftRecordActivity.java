/*
 * Shows the gift records as tabs over swipeable pages, with the pages supplied by
 * GiftRecordPagerAdapter. The tab strip is tied to the pager, so choosing a tab and swiping stay
 * in step.
 */
package com.tortenex.gamecenter.view.gift;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.GiftRecordPagerAdapter;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;

public class GiftRecordActivity extends CommonToolbarActivity {

	@Bind(R.id.tab_layout) TabLayout mTabLayout;
	@Bind(R.id.view_pager) ViewPager mViewPager;

	@Override
	protected void initData() {
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Binding has to happen before the lines below, which use both bound views.
		ButterKnife.bind(this);

		GiftRecordPagerAdapter adapter = new GiftRecordPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		// Keeps up to two pages on each side of the current one alive rather than destroying them
		// while the user switches tabs.
		mViewPager.setOffscreenPageLimit(2);

		mTabLayout.setupWithViewPager(mViewPager);
	}

	@Override
	protected void initListener() {

	}

	public static Intent newIntent(Context context) {
		return new Intent(context, GiftRecordActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gift_record;
	}

}
