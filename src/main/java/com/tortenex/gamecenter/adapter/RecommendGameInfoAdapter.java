/*
 * Shows one date's recommended games as RecyclerView rows with icon, name and description, and
 * opens GameDetail2Activity with the game's id when a row is tapped. onCreateViewHolder inflates
 * each row, GameViewHolder finds its views once through ButterKnife, and onBindViewHolder fills
 * them for each position. The list is kept by reference, so changes to it appear only after the
 * owner notifies the adapter.
 */
package com.tortenex.gamecenter.adapter;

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
import com.tortenex.gamecenter.bean.RecommendGameBean;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;

import java.util.List;

/**
 * The games of one date on the recommend screen; a tap opens the game's detail.
 */
public class RecommendGameInfoAdapter extends RecyclerView.Adapter<RecommendGameInfoAdapter.GameViewHolder> {

    /**
     * May be null, in which case the list shows no rows.
     */
    private final List<RecommendGameBean.GameInfoBean.GameListBean> games;

    public RecommendGameInfoAdapter(List<RecommendGameBean.GameInfoBean.GameListBean> games) {
        this.games = games;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recommend_game_info, parent, false));
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        // The game is final so the click listener keeps this row's game. Each bind replaces the
        // listener of a recycled row, so a tap opens the game now shown there, not the one shown
        // before.
        final RecommendGameBean.GameInfoBean.GameListBean game = games.get(position);
        holder.name.setText(game.getGame_name());
        holder.desc.setText(game.getGame_desc());
        // Glide shows the placeholder in the row's icon until the game's icon has loaded.
        Glide.with(holder.icon.getContext()).load(game.getIcon()).placeholder(R.drawable.default_icon).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                context.startActivity(GameDetail2Activity.createIntent(context, game.getGame_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return games == null ? 0 : games.size();
    }

    static class GameViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_icon)
        ImageView icon;
        @Bind(R.id.tv_game_name)
        TextView name;
        @Bind(R.id.tv_desc)
        TextView desc;

        GameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
