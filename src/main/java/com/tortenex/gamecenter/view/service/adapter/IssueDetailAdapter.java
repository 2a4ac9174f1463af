/*
 * Renders the rows of an issue thread with BaseMultiItemQuickAdapter, which picks the layout
 * registered in the constructor from each item's type. Type 1 rows show the user's question with
 * its time, text and image strip. Type 2 rows show an answer's time and text. bindImages shows or
 * hides the image slots to match the image count.
 */
package com.tortenex.gamecenter.view.service.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.IssueDetailItem;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;

import java.util.List;

public class IssueDetailAdapter extends BaseMultiItemQuickAdapter<IssueDetailItem> {
    private Context context;

    public IssueDetailAdapter(Context context, List<IssueDetailItem> data) {
        super(data);
        this.context = context;
        // Only types 1 and 2 have layouts registered here.
        addItemType(1, R.layout.issue_detail_ask);
        addItemType(2, R.layout.issue_detail_answer);
    }

    @Override
    protected void convert(BaseViewHolder helper, IssueDetailItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                // Prefixes "我" and two spaces to the time of the user's own messages.
                helper.setText(R.id.tv_ask_time, "我  " + item.getIssueDetailBean().getTime());
                helper.setText(R.id.tv_ask_content, item.getIssueDetailBean().getContent());
                bindImages(helper, item.getIssueDetailBean().getImgs());
                break;
            case 2:
                helper.setText(R.id.tv_answer_time, item.getIssueDetailBean().getTime());
                helper.setText(R.id.tv_answer_content, item.getIssueDetailBean().getContent());
                break;
        }
    }

    /**
     * A null or empty list hides the whole image strip and leaves the slots untouched.
     */
    private void bindImages(BaseViewHolder helper, List<String> imgs) {
        if (imgs == null || imgs.size() == 0) {
            helper.setVisible(R.id.layout_imgs, false);
            return;
        }

        helper.setVisible(R.id.layout_imgs, true);
        int size = imgs.size();
        switch (size) {
            case 1:
                // context must be a BaseDownloadActivity or this cast throws; Glide loads run only
                // while that activity's active flag is true, but slot visibility is still set.
                if (((BaseDownloadActivity) context).active) {
                    Glide.with(context).load(imgs.get(0)).asBitmap().into((ImageView) helper.getView(R.id.iv_img1));
                }
                // With one image, slots 2 and 3 are hidden so a recycled row shows no stale
                // pictures.
                helper.setVisible(R.id.iv_img2, false);
                helper.setVisible(R.id.iv_img3, false);
                break;
            case 2:
                if (((BaseDownloadActivity) context).active) {
                    Glide.with(context).load(imgs.get(0)).asBitmap().into((ImageView) helper.getView(R.id.iv_img1));
                    Glide.with(context).load(imgs.get(1)).asBitmap().into((ImageView) helper.getView(R.id.iv_img2));
                }
                // Used slots are shown again, since a recycled row may have hidden them.
                helper.setVisible(R.id.iv_img2, true);
                helper.setVisible(R.id.iv_img3, false);
                break;
            case 3:
                if (((BaseDownloadActivity) context).active) {
                    Glide.with(context).load(imgs.get(0)).asBitmap().into((ImageView) helper.getView(R.id.iv_img1));
                    Glide.with(context).load(imgs.get(1)).asBitmap().into((ImageView) helper.getView(R.id.iv_img2));
                    Glide.with(context).load(imgs.get(2)).asBitmap().into((ImageView) helper.getView(R.id.iv_img3));
                }
                // With three images, both extra slots are shown again.
                helper.setVisible(R.id.iv_img2, true);
                helper.setVisible(R.id.iv_img3, true);
                break;
        }
    }
}
