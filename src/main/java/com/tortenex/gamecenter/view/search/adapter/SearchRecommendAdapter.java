/*
 * Lists recommended games on the search screen, each row showing a name and a rounded icon.
 * Tapping a row opens a native or an H5 detail screen, chosen by the game's webgame flag. The
 * RecyclerView overrides delegate to the typed createItemViewHolder and bindViewHolder, so the
 * casts to MyViewHolder happen in one place.
 */
package com.tortenex.gamecenter.view.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.h5game.H5gameDetailActivity;

import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GameBean> games;

    public SearchRecommendAdapter(Context context, List<GameBean> games) {
        this.context = context;
        this.games = games;
    }

    /**
     * Inflates the item layout with attachToRoot false, because the RecyclerView attaches the row
     * view itself.
     */
    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_recommend, parent, false);
        return new MyViewHolder(view);
    }

    public void bindViewHolder(MyViewHolder holder, int position) {
        final GameBean game = games.get(position);
        holder.tvName.setText(game.getGame_name());
        // The context is cast to BaseDownloadActivity, so this adapter must be built with such an
        // activity or binding throws ClassCastException. The icon is requested only while that
        // activity's active flag is set.
        if (((BaseDownloadActivity) context).active) {
            Glide.with(context).load(game.getIcon()).asBitmap().transform(new RoundedBitmapTransform(context)).into(holder.ivIcon);
        }
        // A fresh listener is set on every bind, and it captures the final game for this position,
        // so a recycled row opens the game it now shows.
        holder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A webgame value of 0 opens the native detail screen. Any other value, such as 1,
                // opens the H5 game detail screen, both keyed by the game id.
                if (game.getWebgame() == 0) {
                    context.startActivity(GameDetail2Activity.createIntent(context, game.getGame_id()));
                } else {
                    context.startActivity(H5gameDetailActivity.newIntent(context, game.getGame_id()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MyViewHolder) holder, position);
    }

    /**
     * ButterKnife.bind fills the three annotated fields from the row view, so they are set before
     * bindViewHolder uses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.layout_content)
        RelativeLayout layoutContent;
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_name)
        TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
