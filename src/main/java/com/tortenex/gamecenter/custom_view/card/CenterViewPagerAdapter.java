/*
 * Builds one ViewPager page per carousel banner item. Each page is inflated from a card layout
 * and, while the host activity is active, loads the item's image with Glide using a center-crop
 * transform followed by a rounded-corner transform. A click records an event, then opens a screen
 * chosen by the prefix of the item's src. setItems replaces the whole list and tells the pager to
 * refresh.
 */
package com.tortenex.gamecenter.custom_view.card;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.NewH5GameBean;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.h5game.H5gameDetailActivity;
import com.tortenex.gamecenter.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class CenterViewPagerAdapter extends PagerAdapter
{

    /**
     * A private list that setItems fills by copying, so later changes to the caller's list have no
     * effect here.
     */
    private List<NewH5GameBean.LunBoTuBean> items = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    Context context;

    public CenterViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<NewH5GameBean.LunBoTuBean> items) {
        // Clear first, so the new list replaces the old one instead of being appended to it; a
        // null argument throws from addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    public int getCount() {
        return items.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // position runs from 0 to getCount() - 1, so the pager's count must match this list.
        final NewH5GameBean.LunBoTuBean item = this.items.get(position);
        // The page is inflated with no parent and attached by container.addView further down.
        View view = LayoutInflater.from(context).inflate(R.layout.view_card_item, null, false);
        // context must be a BaseDownloadActivity, or the cast throws; while it is not active, no
        // image is requested and the page keeps whatever the layout shows.
        if (((BaseDownloadActivity) context).active) {
            com.bumptech.glide.Glide.with(context).load(item.getImg()).asBitmap()
                    .transform(new BitmapTransformation[]{new CenterCrop(container.getContext()), new RoundedBitmapTransform(container.getContext())})
                    .into((ImageView) view.findViewById(R.id.imageView));
        }
        views.add(view);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String src = item.getSrc();
                UmengEventUtil.onH5SlideshowClick(context, src);
                // A null or empty src still records the click event but opens nothing.
                if (!TextUtils.isEmpty(src)) {
                    // Web URLs open WebActivity with the item's share settings; a value starting
                    // with "h5=" goes whole to the H5 game screen; any other value goes to the
                    // game detail screen.
                    if (src.startsWith("http://") || src.startsWith("https://")) {
                        context.startActivity(WebActivity.createShareIntent(context, src, item.isIs_share_enable(),
                                item.getShare_icon(), item.getShare_title(), item.getShare_message()));
                    }
                    else if (src.startsWith("h5=")) {
                        context.startActivity(H5gameDetailActivity.newIntent(context, src));
                    }
                    else {
                        context.startActivity(GameDetail2Activity.createIntent(context, src));
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, because instantiateItem returns the view itself as the
        // key.
        return view == object;
    }
}
