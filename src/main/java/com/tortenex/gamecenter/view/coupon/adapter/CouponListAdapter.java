package com.tortenex.gamecenter.view.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.RowAdapter;
import com.tortenex.gamecenter.bean.CouponList;

/**
 * Rows of the user's coupons: face value, name, the game it is used in and its conditions.
 */
public class CouponListAdapter extends RowAdapter<CouponList> {

    public CouponListAdapter() {
        super(R.layout.item_coupon);
    }

    @Override
    protected void bind(View row, CouponList coupon) {
        ((TextView) row.findViewById(R.id.tv_price)).setText("￥" + coupon.getReal_price());
        ((TextView) row.findViewById(R.id.tv_name)).setText(coupon.getGood_name());
        ((TextView) row.findViewById(R.id.tv_game)).setText("适用游戏：" + coupon.getGame_name());
        ((TextView) row.findViewById(R.id.tv_desc)).setText(coupon.getGood_desc());
    }
}
