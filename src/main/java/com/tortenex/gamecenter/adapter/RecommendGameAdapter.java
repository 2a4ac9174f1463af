/*
 * Lists recommended games grouped by time. Each row shows a time label above a vertical nested
 * list of that group's games, built with RecommendGameInfoAdapter. setGameInfos replaces the
 * groups and redraws; before it is called the list is empty.
 */
package com.tortenex.gamecenter.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.RecommendGameBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendGameAdapter extends RecyclerView.Adapter {

    private List<RecommendGameBean.GameInfoBean> gameInfos = new ArrayList<>();
    private Context context;


    public class TimeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.game_info_list)
        RecyclerView gameInfoList;

        public TimeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public RecommendGameAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base value, which is the same for every position, so one holder type serves
        // all rows.
        return super.getItemViewType(position);
    }

    public TimeViewHolder createHolder(ViewGroup parent, int viewType) {
        // Captures the Context that bindItem uses to build each row's LinearLayoutManager.
        // RecyclerView creates a holder before binding it, so the field is set by the time
        // bindItem runs.
        context = parent.getContext();
        return new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_view_time, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TimeViewHolder) holder, position);
    }

    public void bindItem(TimeViewHolder holder, int position) {
        holder.time.setText(gameInfos.get(position).getTime());
        holder.gameInfoList.setLayoutManager(new LinearLayoutManager(context));
        // A fresh layout manager and nested adapter on each bind keep a recycled row from showing
        // another group's games.
        holder.gameInfoList.setAdapter(new RecommendGameInfoAdapter(gameInfos.get(position).getGameList()));
    }

    @Override
    public int getItemCount() {
        return gameInfos.size();
    }

    public void setGameInfos(List<RecommendGameBean.GameInfoBean> gameInfos) {
        // Keeps the caller's list object and redraws every row.
        this.gameInfos = gameInfos;
        notifyDataSetChanged();
    }
}
