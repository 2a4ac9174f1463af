/*
 * Supplies one row per GiftListBean, showing its icon, game name, last-grab text and grab count,
 * plus a left label that is visible only when isIs_new_grab is true. setData puts in the caller's
 * list, which getCount, getItem and getView then read directly. Each row also carries its bean as
 * a tag keyed by R.id.gift_icon_img, so code holding the row view can read the bean back.
 */
package com.tortenex.gamecenter.view.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.labelview.LabelView;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GiftListBean;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    private List<GiftListBean> mGiftList = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the caller's list and shows it anew.
     */
    public void setData(List<GiftListBean> giftList) {
        // No copy is taken, so changes the caller later makes to this list appear once
        // notifyDataSetChanged is called.
        mGiftList = giftList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGiftList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGiftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Refreshed on every call, then cast to BaseDownloadActivity to read its active flag. A
        // host of any other type makes the cast throw.
        mContext = parent.getContext();
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_list, null);
            vh.icon = (ImageView) convertView.findViewById(R.id.gift_icon_img);
            vh.gameName = (TextView) convertView.findViewById(R.id.gift_game_name);
            vh.addTip = (TextView) convertView.findViewById(R.id.gift_add_tip);
            vh.countText = (TextView) convertView.findViewById(R.id.gift_all);
            vh.leftLabel = (LabelView) convertView.findViewById(R.id.label_view_left);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The icon is loaded only while the activity is active, rounded with a radius argument of
        // 8 and with default_icon as the placeholder.
        if (((BaseDownloadActivity) mContext).active) {
            Glide.with(mContext).load(mGiftList.get(position).getIcon())
                    .transform(new RoundedBitmapTransform(mContext, 8))
                    .placeholder(R.drawable.default_icon)
                    .into(vh.icon);
        }

        vh.addTip.setText(mGiftList.get(position).getLast_grab_detail());
        vh.countText.setText(String.valueOf(mGiftList.get(position).getGrab_num()));
        vh.gameName.setText(String.valueOf(mGiftList.get(position).getGame_name()));
        // The label is set both ways on every bind, so a recycled row never keeps the label of the
        // row it showed before.
        vh.leftLabel.setVisibility(mGiftList.get(position)
                .isIs_new_grab() ? View.VISIBLE : View.GONE);

        // A keyed tag sits alongside the ViewHolder stored with plain setTag, so the two don't
        // overwrite each other.
        convertView.setTag(R.id.gift_icon_img, mGiftList.get(position));

        return convertView;
    }

    public class ViewHolder {
        public ImageView    icon;
        public TextView     gameName;
        public TextView     addTip;
        public TextView     countText;
        public LabelView    leftLabel;
    }
}
