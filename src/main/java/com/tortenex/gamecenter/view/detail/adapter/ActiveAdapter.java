/*
 * Shows a game's activities in a RecyclerView, each row with an image, title and time. Tapping a
 * row opens its page in WebActivity. Callers replace the rows with setData or append with addData;
 * both copy into the adapter's own list and redraw all rows. The context comes from the parent in
 * onCreateViewHolder and must be a BaseDownloadActivity, whose active flag decides whether images
 * are loaded.
 */
package com.tortenex.gamecenter.view.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.ActiveBean;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏活动适配器
 */
public class ActiveAdapter extends RecyclerView.Adapter<ActiveAdapter.ViewHolder> {

    private List<ActiveBean> activeList = new ArrayList<>();
    private Context context;

    @Override
    public int getItemCount() {
        return activeList.size();
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so an id does not stay with its entry when the list
        // changes.
        return i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Kept for onBindViewHolder, which casts it to BaseDownloadActivity, so this list must sit
        // inside that kind of activity.
        this.context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_active, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int i) {
        final ActiveBean active = activeList.get(i);
        boolean isActive = ((BaseDownloadActivity) context).active;
        // The image URL is requested, with a placeholder, only while the hosting activity's active
        // flag is set; otherwise the real image is not loaded.
        if (isActive) {
            Glide.with(context).load(active.getActive_img_url()).placeholder(R.drawable.active_defult).into(h.mActiveImg);
        } else {
            Glide.with(context).load("").into(h.mActiveImg);
        }

        h.mActiveTitle.setText(active.getActive_title());
        h.mActiveTime.setText(active.getActive_time());

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds the intent from the bound entry's URL, with a fixed
                // activity-detail title.
                v.getContext().startActivity(WebActivity.createIntentWithTitle(v.getContext(),active.getActive_url(),"活动详情"));
            }
        });
    }

    /**
     * Clears the list held so far, then copies the caller's list into it, so the caller may pass
     * the same list again. Later addData calls append to the adapter's own list.
     */
    public void setData(List<ActiveBean> mActives) {
        activeList.clear();
        activeList.addAll(mActives);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, so passing rows that are already shown duplicates them.
     */
    public void addData(List<ActiveBean> mActives) {
        activeList.addAll(mActives);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.active_img)
        ImageView mActiveImg;
        @Bind(R.id.active_title)
        TextView mActiveTitle;
        @Bind(R.id.active_time)
        TextView mActiveTime;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
