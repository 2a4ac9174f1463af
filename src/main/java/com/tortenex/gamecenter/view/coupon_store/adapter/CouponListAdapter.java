/*
 * Feeds a list with an optional header row for the game, followed by one row per coupon, so coupon
 * positions shift by one whenever the header is present. hasGameRow decides this from the
 * universal flag and from whether a game was set, and getCount, getItem, getItemViewType and
 * getView all consult it. Each setter notifies the list itself, so rows are rebuilt right after
 * either changes. The host activity serves both as the inflation context and as the buy-click
 * listener.
 */
package com.tortenex.gamecenter.view.coupon_store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.CouponListBean;
import com.tortenex.gamecenter.view.coupon_store.CouponListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's coupons for sale, below a row with the game and the sale's time and rules. The
 * universal coupons have no game row. Each coupon row carries its CouponArrBean as the tag keyed
 * R.id.cost_price, and its buy button reports to the host's OnBuyClickListener.
 */
public class CouponListAdapter extends BaseAdapter {
    /**
     * List view types must lie between 0 and getViewTypeCount() minus one, which is why these are
     * 0 and 1 and the count is 2.
     */
    private static final int TYPE_GAME = 0;
    private static final int TYPE_COUPON = 1;

    /**
     * Receives the taps on a coupon's buy button.
     */
    public interface OnBuyClickListener {
        void onBuyClick(CouponListBean.CouponArrBean coupon);
    }

    private final Context context;
    private final OnBuyClickListener listener;
    private CouponListBean.GameInfoBean gameInfo;
    /**
     * Starts empty so getCount and getView work before setData is first called.
     */
    private List<CouponListBean.CouponArrBean> coupons = new ArrayList<>();
    private boolean universal;

    public CouponListAdapter(CouponListActivity host) {
        context = host;
        listener = host;
    }

    /**
     * Keeps the caller's list and shows it anew.
     */
    public void setData(CouponListBean.GameInfoBean gameInfo, List<CouponListBean.CouponArrBean> coupons) {
        this.gameInfo = gameInfo;
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Universal coupons: no game row.
     */
    public void setUniversal(boolean universal) {
        this.universal = universal;
        notifyDataSetChanged();
    }

    private boolean hasGameRow() {
        // Without a game the header is dropped even when not universal, so getView is never asked
        // to bind a null GameInfoBean.
        return !universal && gameInfo != null;
    }

    @Override
    public int getCount() {
        // For example, three coupons with a game give 4 rows: position 0 is the game and positions
        // 1 to 3 are coupons 0 to 2.
        return coupons.size() + (hasGameRow() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if (hasGameRow()) {
            return position == 0 ? gameInfo : coupons.get(position - 1);
        }
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return hasGameRow() && position == 0 ? TYPE_GAME : TYPE_COUPON;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_GAME) {
            // The list recycles a view only into a row of the same type, so a reused view here
            // always has the game row layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_game_info, parent, false);
            }
            Glide.with(context).load(gameInfo.getIcon()).placeholder(R.drawable.default_icon)
                    .into((ImageView) convertView.findViewById(R.id.iv_icon));
            ((TextView) convertView.findViewById(R.id.tv_game_name)).setText(gameInfo.getGame_name());
            ((TextView) convertView.findViewById(R.id.tv_coupon_num)).setText("共" + gameInfo.getCoupon_num() + "种代金券");
            ((TextView) convertView.findViewById(R.id.tv_active_time)).setText("活动时间：" + gameInfo.getActive_time());
            ((TextView) convertView.findViewById(R.id.tv_active_rule)).setText("活动规则：" + gameInfo.getActive_rule());
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_store_coupon, parent, false);
        }
        final CouponListBean.CouponArrBean coupon = (CouponListBean.CouponArrBean) getItem(position);
        // The tag is set on every bind, so a recycled row always carries the coupon it currently
        // shows.
        convertView.setTag(R.id.cost_price, coupon);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(coupon.getReal_price() + "元");
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(coupon.getGood_name());
        ((TextView) convertView.findViewById(R.id.tv_desc)).setText(coupon.getGood_desc());
        ((TextView) convertView.findViewById(R.id.tv_percent)).setText("剩余" + coupon.getRemaind_percent());
        ((TextView) convertView.findViewById(R.id.cost_price)).setText("￥" + coupon.getRactual_price());
        // A new listener replaces the old one on every bind, so a recycled button reports the
        // coupon at its current position, not the one it showed before.
        convertView.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuyClick(coupon);
            }
        });
        return convertView;
    }
}
