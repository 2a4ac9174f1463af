/*
 * Binds the mixed rows of a home page list, inflating the layout registered for each row type and
 * filling it from the matching bean held by the row item. convert switches on the view type. Most
 * branches set text, load an icon through Glide only while the hosting download activity reports
 * itself active, and store an id or bean on a clickable child before registering that child for
 * child clicks. Download rows instead pass their data to a Home2DownloadLayout along with the host
 * views given to setHostViews, so that method should run before those rows bind.
 */
package com.tortenex.gamecenter.view.main.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.labelview.LabelView;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.bean.Home2Bean;
import com.tortenex.gamecenter.bean.item.Home2PageItem;
import com.tortenex.gamecenter.custom_view.RoundTextView;
import com.tortenex.gamecenter.custom_view.download.Home2DownloadLayout;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

public class Home2PageAdapter extends BaseMultiItemQuickAdapter<Home2PageItem> {

    /**
     * Host views stored by setHostViews and forwarded to the layout of each download row on every
     * bind; they stay null until that method is called.
     */
    private ImageView anchorImage;
    private View anchorView;
    private ViewGroup container;

    /**
     * Maps each Home2PageItem type constant to the layout inflated for it; convert reads views by
     * ids that exist only in the matching layout, so a type and its branch must agree on this
     * mapping.
     */
    public Home2PageAdapter(List<Home2PageItem> data) {
        super(data);
        addItemType(Home2PageItem.LABEL, R.layout.label_home2_page);
        addItemType(Home2PageItem.ITEM, R.layout.item_home2_page_game);
        addItemType(Home2PageItem.ITEM_GRID, R.layout.item_home2_page_grid);
        addItemType(Home2PageItem.ITEM_4_NEW, R.layout.item_main_new_game);
        addItemType(Home2PageItem.ITEM_TITLE_SXYG, R.layout.item_home2_page_advance_title);
        addItemType(Home2PageItem.ITEM_GRID_2, R.layout.item_home2_page_advance);
        addItemType(Home2PageItem.ITEM_FOOTER, R.layout.layout_footer_list_main);
        addItemType(Home2PageItem.ITEM_H5AD, R.layout.item_home2_page_h5ad);
        addItemType(Home2PageItem.ITEM_H5LIST, R.layout.item_home2_page_h5game_home);
    }

    public void setHostViews(ViewGroup container, View anchorView, ImageView anchorImage) {
        this.container = container;
        this.anchorView = anchorView;
        this.anchorImage = anchorImage;
    }

    @Override
    protected void convert(BaseViewHolder helper, Home2PageItem item) {
        // The holder's view type is the item type registered in the constructor, so each case
        // reads only the getter that fills its own kind of row.
        switch (helper.getItemViewType()) {
            case Home2PageItem.LABEL:
                helper.setText(R.id.featured_game_text_view, item.getLabel());
                helper.addOnClickListener(R.id.more_featured_game_text_view);
                // setTag with a view id and a key stores the item's tag on the "more" text under
                // that view's own id, so the child-click handler can read back which section was
                // tapped.
                helper.setTag(R.id.more_featured_game_text_view, R.id.more_featured_game_text_view, item.getTag());
                View more_btn = helper.getView(R.id.more_btn);
                // INVISIBLE rather than GONE keeps the button's space, so label rows keep the same
                // layout whether or not the button shows.
                if (item.isShowMore()) {
                    more_btn.setVisibility(View.VISIBLE);
                } else {
                    more_btn.setVisibility(View.INVISIBLE);
                }
                break;
            case Home2PageItem.ITEM:
                final Home2DownloadLayout layout = helper.getView(R.id.game_item);
                // The host views are passed on every bind rather than once, because a recycled
                // layout may come from any earlier row.
                layout.setAnimViews(container, anchorView, anchorImage);
                final GameBean gameBean = item.getGameBean();
                layout.setDividerVisible(item.isShowDivider());
                layout.setGameBean(gameBean);
                // The current layout position is handed over so the layout knows which row it now
                // represents.
                layout.setPosition(helper.getLayoutPosition());
                break;
            case Home2PageItem.ITEM_GRID:
                final Home2Bean.HdzqBean bean = item.getActiveGame();
                helper.setText(R.id.tv_gamename, bean.getGame_name());
                // The context must be a BaseDownloadActivity, since the cast throws for any other
                // context. While it is active, the icon is loaded as a bitmap, rounded, and shown
                // over the default placeholder.
                if (((BaseDownloadActivity) mContext).active) {
                    Glide.with(mContext)
                            .load(bean.getIcon())
                            .asBitmap()
                            .transform(new RoundedBitmapTransform(InnerAPI.context))
                            .placeholder(R.drawable.default_icon)
                            .into((ImageView) helper.getView(R.id.iv_icon));
                } else {
                    // When the activity is not active, the same request is made with an empty
                    // source instead of the icon address, keeping the same transform and
                    // placeholder.
                    Glide.with(mContext)
                            .load("")
                            .asBitmap()
                            .transform(new RoundedBitmapTransform(InnerAPI.context))
                            .placeholder(R.drawable.default_icon)
                            .into((ImageView) helper.getView(R.id.iv_icon));
                }
                // The game id is stored on the content view so a child click can tell which game
                // was chosen.
                helper.setTag(R.id.layout_content, R.id.layout_content, bean.getGame_id());
                helper.addOnClickListener(R.id.layout_content);
                break;
            case Home2PageItem.ITEM_4_NEW:
                GameBean newGameBean = item.getNewGameBean();

                if (((BaseDownloadActivity) mContext).active) {
                    Glide.with(mContext).load(newGameBean.getIcon()).asBitmap()
                            .transform(new RoundedBitmapTransform(InnerAPI.context))
                            .placeholder(R.drawable.default_icon)
                            .into((ImageView) helper.getView(R.id.iv_icon));
                } else {
                    Glide.with(mContext).load("").asBitmap()
                            .transform(new RoundedBitmapTransform(InnerAPI.context))
                            .placeholder(R.drawable.default_icon)
                            .into((ImageView) helper.getView(R.id.iv_icon));
                }

                helper.setText(R.id.tv_content, newGameBean.getGame_name());
                helper.setText(R.id.tv_category, newGameBean.getGame_desc());
                List<GameBean.TagsBean> tags = newGameBean.getTags();
                LinearLayout ll_marks = helper.getView(R.id.ll_marks);
                // Mark views are cleared first because the holder may be recycled from another
                // game; without this, marks would pile up across binds.
                ll_marks.removeAllViews();
                // After the clear the child count is zero, so this test only requires a non-null,
                // non-empty tag list. For example, three tags inflate three mark views, which are
                // added in list order.
                if (tags != null && tags.size() > ll_marks.getChildCount()) {
                    for (GameBean.TagsBean tagsBean : tags) {
                        View markView = LayoutInflater.from(mContext).inflate(R.layout.mark_layout, null);
                        RoundTextView roundTextView = (RoundTextView) markView.findViewById(R.id.tv_mark);
                        roundTextView.setColor(tagsBean.getColor());
                        // set mark text
                        roundTextView.setText(tagsBean.getStr());
                        ll_marks.addView(markView);
                    }
                }
                // A matched game overwrites the description set above with the warning string in a
                // warning color. Otherwise the description keeps its text and gets the normal
                // muted color.
                if (newGameBean.isMatch()) {
                    helper.setText(R.id.tv_category, mContext.getString(R.string.no_weal_wraning));
                    helper.setTextColor(R.id.tv_category, Color.parseColor("#F44336"));
                } else {
                    helper.setTextColor(R.id.tv_category, Color.parseColor("#B8B8B8"));
                }
                LabelView label_view = helper.getView(R.id.label_view);
                // The discount text is always set, but visibility depends on discount_info. Only
                // value 2 shows the label; 0, 1, 3, 4 and any other value hide it.
                label_view.setText(newGameBean.getDiscount());
                switch (newGameBean.getDiscount_info()) {
                    case 0:
                        helper.setVisible(R.id.label_view, false);
                        break;
                    case 1:
                        helper.setVisible(R.id.label_view, false);
                        break;
                    case 2:
                        helper.setVisible(R.id.label_view, true);
                        break;
                    case 3:
                        helper.setVisible(R.id.label_view, false);
                        break;
                    case 4:
                        helper.setVisible(R.id.label_view, false);
                        break;
                    default:
                        helper.setVisible(R.id.label_view, false);
                        break;
                }
                helper.setTag(R.id.card_view, R.id.card_view, newGameBean.getGame_id());
                helper.addOnClickListener(R.id.card_view);
                // The new-game row registers both its card and the more-new-game button for child
                // clicks; the title row below registers the same button id.
                helper.addOnClickListener(R.id.more_new_game_btn);
                break;
            case Home2PageItem.ITEM_TITLE_SXYG:
                helper.addOnClickListener(R.id.more_new_game_btn);
                break;
            case Home2PageItem.ITEM_FOOTER:
                // The footer row carries no data, only a clickable text.
                helper.addOnClickListener(R.id.tv_list_main_footer);
                break;
            case Home2PageItem.ITEM_GRID_2:
                Home2Bean.SxygEntity sxygEntity = item.getSxygEntity();
                if (((BaseDownloadActivity) mContext).active) {
                    Glide.with(mContext)
                            .load(sxygEntity.getIcon())
                            .asBitmap()
                            .transform(new RoundedBitmapTransform(InnerAPI.context))
                            .placeholder(R.drawable.default_icon)
                            .into((ImageView) helper.getView(R.id.iv_icon));
                } else {
                    Glide.with(mContext)
                            .load("")
                            .asBitmap()
                            .transform(new RoundedBitmapTransform(InnerAPI.context))
                            .placeholder(R.drawable.default_icon)
                            .into((ImageView) helper.getView(R.id.iv_icon));
                }
                helper.setText(R.id.tv_category, sxygEntity.getGame_desc());
                helper.setText(R.id.tv_content, sxygEntity.getGame_name());
                // Presell and type are compared with equals called on the literal, so a null value
                // takes the else branch. Anything other than "true" hides the presell badge.
                if ("true".equals(sxygEntity.getPresell())) {
                    helper.setVisible(R.id.iv_presell, true);
                } else {
                    helper.setVisible(R.id.iv_presell, false);
                }
                // Type "0" gets the first label and color; any other value, null included, gets
                // the second label and color.
                if ("0".equals(sxygEntity.getType())) {
                    helper.setText(R.id.tv_type, "新游上架");
                    helper.setTextColor(R.id.tv_type, Color.parseColor("#F34336"));
                } else {
                    helper.setText(R.id.tv_type, "新游预告");
                    helper.setTextColor(R.id.tv_type, Color.parseColor("#2DA5FC"));
                }
                helper.setTag(R.id.game_layout, R.id.game_layout, sxygEntity.getGame_id());
                helper.addOnClickListener(R.id.game_layout);
                break;
            case Home2PageItem.ITEM_H5AD:
                final Home2Bean.H5AdBean h5AdBean = item.getH5AdBean();
                // Unlike the other image rows, the ad and H5 list rows make no request at all when
                // the activity is inactive, and the ad image gets no rounding or placeholder.
                if (((BaseDownloadActivity) mContext).active) {
                    Glide.with(mContext)
                            .load(h5AdBean.getImg())
                            .asBitmap()
                            .into((ImageView) helper.getView(R.id.iv_ad_img));
                }
                // The ad's src is stored on the image so the click handler can read what to open.
                helper.setTag(R.id.iv_ad_img, R.id.iv_ad_img, h5AdBean.getSrc());
                helper.addOnClickListener(R.id.iv_ad_img);
                break;
            case Home2PageItem.ITEM_H5LIST:
                Home2Bean.H5ListBean h5ListBean = item.getH5ListBean();
                if (((BaseDownloadActivity) mContext).active) {
                    Glide.with(mContext)
                            .load(h5ListBean.getIcon())
                            .asBitmap()
                            .transform(new RoundedBitmapTransform(InnerAPI.context))
                            .into((ImageView) helper.getView(R.id.iv_icon));
                }
                helper.setText(R.id.tv_name, h5ListBean.getGame_name());
                // The whole bean, not just an id, is stored on the content view for the click
                // handler.
                helper.setTag(R.id.h5game_content, R.id.h5game_content, h5ListBean);
                helper.addOnClickListener(R.id.h5game_content);
        }
    }
}
