/*
 * Shows hot-search game names as clickable text labels in a RecyclerView list. Each label is
 * inflated from a grid item layout, filled from the matching bean, and handed the one click
 * listener the caller supplied, so the caller works out which label was tapped.
 */
package com.tortenex.gamecenter.view.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.SearchNoneBean;

import java.util.List;

/**
 * All rows share one item layout, so viewType is ignored and every holder is a MyViewHolder.
 */
public class HotSearchLabelAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SearchNoneBean> labels;
    private View.OnClickListener clickListener;

    public HotSearchLabelAdapter(Context context, List<SearchNoneBean> labels, View.OnClickListener clickListener) {
        this.context = context;
        this.labels = labels;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_grid_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        SearchNoneBean label = labels.get(position);

        holder.tvGameName.setText(label.getGame_name());
        // The adapter position is stored as the view's tag so the shared listener can read it back
        // with getTag() and look up the label in the caller's list.
        holder.tvGameName.setTag(position);
        holder.tvGameName.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    /**
     * Swaps the list that getItemCount and onBindViewHolder read. Rows already on screen change
     * only once the caller notifies the adapter.
     */
    public void setLabels(List<SearchNoneBean> labels) {
        this.labels = labels;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGameName;

        public MyViewHolder(View view) {
            super(view);
            tvGameName = (TextView) view.findViewById(R.id.tv_gamename);
        }
    }
}
