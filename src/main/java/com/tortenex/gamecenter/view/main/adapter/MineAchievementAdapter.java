/*
 * Shows one achievement image per list row. onCreateViewHolder inflates the item layout and binds
 * its icon view through ButterKnife, and onBindViewHolder loads the image of the entry at the same
 * position into that view with Glide. Images are requested only while the context, which must be a
 * BaseDownloadActivity, reports itself active.
 */
package com.tortenex.gamecenter.view.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.AchievementBean;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;

import java.util.List;

public class MineAchievementAdapter extends RecyclerView.Adapter {

    private List<AchievementBean.AchievementsBean> achievements;
    private Context context;

    public MineAchievementAdapter(Context context, List<AchievementBean.AchievementsBean> achievements) {
        this.context = context;
        this.achievements = achievements;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list passed in, so that list must not be null.
        return achievements.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        AchievementBean.AchievementsBean itemBean = achievements.get(position);
        // The cast throws if the adapter was built with any other context; when the activity is
        // inactive, no image request is made.
        if (((BaseDownloadActivity) context).active) {
            Glide.with(context)
                    .load(itemBean.getImg()).asBitmap()
                    .placeholder(R.drawable.default_icon)
                    .into(itemHolder.ivIcon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_achievement_item, null, false);
        return new ItemHolder(view);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;

        ItemHolder(View view) {
            super(view);
            // ButterKnife.bind fills ivIcon from the view by its id; without this call the field
            // stays null.
            ButterKnife.bind(this, view);
        }
    }
}
