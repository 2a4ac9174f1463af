/*
 * Shows two record lists, pay and consumption, as pages of one ViewPager under a pair of header
 * labels with underline views. The labels and underlines are bound by ButterKnife when init calls
 * bindViews. Tapping a label only changes the pager's page; the page-change listener then restyles
 * the header through switchTab, so a tap and a swipe take the same path.
 */
package com.tortenex.gamecenter.view.recharge;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.recharge.adapter.RechargePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordActivity extends CommonToolbarActivity {
    @Bind(R.id.vp_recharge_record)
    ViewPager vpRechargeRecord;

    /**
     * Page order is fixed by the order of insertion: index 0 is pay records and index 1 is
     * consumption records, matching the cases in switchTab and onClick.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private RechargePagerAdapter pagerAdapter;
    private PayRecordFragment payFragment;
    private ConsumptionRecordFragment consumptionFragment;

    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_consumption)
    TextView tvConsumption;
    @Bind(R.id.pay_bottom)
    View payBottom;
    @Bind(R.id.condumption_bottom)
    View condumptionBottom;

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Highlights the selected label in red and shows only its underline; positions other than 0
     * and 1 change nothing.
     */
    private void switchTab(int position) {
        switch (position) {
            case 0:
                tvPay.setTextColor(Color.parseColor("#FF5757"));
                tvConsumption.setTextColor(Color.parseColor("#999999"));
                payBottom.setVisibility(View.VISIBLE);
                condumptionBottom.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvPay.setTextColor(Color.parseColor("#999999"));
                tvConsumption.setTextColor(Color.parseColor("#FF5757"));
                payBottom.setVisibility(View.INVISIBLE);
                condumptionBottom.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void bindViews() {
        ButterKnife.bind(this);
        initPager();
    }

    private void initPager() {
        // The null checks keep the fragment list from gaining duplicate pages if initPager runs
        // more than once.
        if (payFragment == null) {
            payFragment = new PayRecordFragment();
            fragments.add(payFragment);
        }
        if (consumptionFragment == null) {
            consumptionFragment = new ConsumptionRecordFragment();
            fragments.add(consumptionFragment);
        }
        pagerAdapter = new RechargePagerAdapter(getSupportFragmentManager(), fragments);
        vpRechargeRecord.setAdapter(pagerAdapter);
        // A limit of 2 keeps both fragments alive, so switching tabs does not rebuild either list.
        vpRechargeRecord.setOffscreenPageLimit(2);
        vpRechargeRecord.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {

        return (R.layout.activity_recharge_record);
    }

    @Override
    protected void init() {
        bindViews();
    }

    /**
     * Both labels share one handler; setCurrentItem triggers onPageSelected, which does the
     * restyling.
     */
    @OnClick({R.id.tv_pay, R.id.tv_consumption})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                vpRechargeRecord.setCurrentItem(0);
                break;
            case R.id.tv_consumption:
                vpRechargeRecord.setCurrentItem(1);
                break;
        }
    }
}
