/*
 * Binds coupon-store rows from a list the caller owns. getView inflates a row only when none is
 * recycled, and then attaches the caller's one listener to both the row and its button. Every bind
 * refreshes the position that both taps report. It then fills in the icon, the name, the tag
 * chips, a warning or a description, and the button label chosen by the flag.
 */
package com.tortenex.gamecenter.view.coupon_store.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.CouponStoreBean;
import com.tortenex.gamecenter.custom_view.RoundTextView;

import java.util.List;

/**
 * Rows of the coupon store, one game each. The host's listener gets the taps: on the row
 * (R.id.card_view, tagged with its ViewHolder) and on its button (R.id.tv_button, tagged with the
 * Integer row index), which offers the coupons when the game's flag is "2".
 */
public class CouponStoreAdapter extends BaseAdapter {
    private final Context context;
    /**
     * getCount, getItem and getView all index into this one list, so a position is valid only for
     * the list as it was when the host last notified the adapter.
     */
    private final List<CouponStoreBean> coupons;
    private final View.OnClickListener listener;

    /**
     * Shows the caller's list as it is when notified.
     */
    public CouponStoreAdapter(Context context, List<CouponStoreBean> coupons, View.OnClickListener listener) {
        this.context = context;
        this.coupons = coupons;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public CouponStoreBean getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners and the holder are attached only when a row is inflated; a recycled view keeps
        // them, which is why the position-dependent parts below are refreshed for both branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_store, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setOnClickListener(listener);
            holder.button.setOnClickListener(listener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row listener finds its row through the view's tag, which is this holder; updating
        // position here keeps a recycled row from reporting the game it showed before.
        holder.position = position;
        holder.button.setTag(position);

        CouponStoreBean bean = getItem(position);
        Glide.with(context).load(bean.getIcon()).placeholder(R.drawable.default_icon).into(holder.icon);
        holder.name.setText(bean.getGame_name());
        // Chips left from the game this recycled row last showed are cleared first, or they would
        // pile up; a game with null tags ends up with none.
        holder.marks.removeAllViews();
        if (bean.getTags() != null) {
            for (CouponStoreBean.TagsBean tag : bean.getTags()) {
                View layout = LayoutInflater.from(context).inflate(R.layout.mark_layout, holder.marks, false);
                RoundTextView markText = (RoundTextView) layout.findViewById(R.id.tv_mark);
                markText.setColor(tag.getColor());
                markText.setText(tag.getStr());
                holder.marks.addView(layout);
            }
        }
        // A game installed from another channel gets no benefits, which the description says.
        if (bean.isMatch()) {
            holder.desc.setText(R.string.no_weal_wraning);
            holder.desc.setTextColor(Color.parseColor("#F44336"));
        } else {
            holder.desc.setText(bean.getGame_desc());
            holder.desc.setTextColor(Color.parseColor("#B8B8B8"));
        }
        // Only the exact string "2" picks the coupon label; null or any other flag, such as "1",
        // shows the store-detail label, and the constant-first equals tolerates a null flag.
        holder.button.setText("2".equals(bean.getFlag()) ? R.string.text_game_detail_coupon : R.string.text_coupon_store_detail);
        return convertView;
    }

    /**
     * The views of a row, and the row's index.
     */
    public static class ViewHolder {
        final ImageView icon;
        final TextView name;
        final LinearLayout marks;
        final TextView desc;
        final TextView button;
        int position;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            marks = (LinearLayout) view.findViewById(R.id.ll_marks);
            desc = (TextView) view.findViewById(R.id.tv_desc);
            button = (TextView) view.findViewById(R.id.tv_button);
        }

        public int getPosition() {
            return position;
        }
    }
}
