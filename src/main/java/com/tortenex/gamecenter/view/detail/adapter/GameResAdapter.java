package com.tortenex.gamecenter.view.detail.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GameDetailBean;

import java.util.List;

/**
 * The game's screenshots and videos in one row. Each item view is tagged with a Boolean, true
 * when the entry has a video, which the item click reads to open the player.
 */
public class GameResAdapter extends BaseQuickAdapter<GameDetailBean.GameResBean> {

    private final Context context;

    public GameResAdapter(Context context, @LayoutRes int layoutResId, List<GameDetailBean.GameResBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameDetailBean.GameResBean item) {
        boolean video = !TextUtils.isEmpty(item.getRes_video_url());
        helper.itemView.setTag(video);
        helper.setVisible(R.id.tv_play, video);
        ImageView image = helper.getView(R.id.iv_res_img);
        Glide.with(context).load(item.getRes_img_url()).placeholder(R.drawable.default_icon).into(image);
    }
}
