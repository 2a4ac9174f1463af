package com.tortenex.gamecenter.view.coupon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.CouponList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's coupons: face value, name, the game it is used in and its conditions.
 */
public class CouponListAdapter extends BaseAdapter {
    private List<CouponList> list = new ArrayList<>();

    /**
     * Keeps the caller's list and shows it anew.
     */
    public void setList(List<CouponList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CouponList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        }
        CouponList coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + coupon.getReal_price());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(coupon.getGood_name());
        ((TextView) convertView.findViewById(R.id.tv_game)).setText("适用游戏：" + coupon.getGame_name());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(coupon.getGood_desc());
        return convertView;
    }
}
