/*
 * Renders a list of categories. Each row shows the category name with an icon above it and a
 * three-column grid of that category's items, drawn by a nested TagClassifyAdapter. setClassifies
 * replaces the list and refreshes the view; until it is called, the empty list yields no rows.
 * createHolder records the parent's Context, which bindItem needs for the grid layout manager, and
 * RecyclerView always creates a holder before binding it.
 */
package com.tortenex.gamecenter.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ClassifyBean> classifies = new ArrayList<>();
    /**
     * Icons are matched to categories by position, so this array's order must follow the order of
     * the list passed to setClassifies.
     */
    private final int[] icons = {R.drawable.music_icon, R.drawable.puzzle_icon, R.drawable.strategy_icon, R.drawable.sports_icon, R.drawable.card_icon, R.drawable.soo_icon, R.drawable.rpg_icon, R.drawable.shoot_icon, R.drawable.action_icon};

    public ClassifyAdapter() {

    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Saved for bindItem, which builds each row's GridLayoutManager from this Context.
        context = parent.getContext();
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.classify_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_classify_name)
        TextView classifyName;
        @Bind(R.id.tag_classify_list)
        RecyclerView tagClassifyList;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return classifies.size();
    }

    public void bindItem(ViewHolder holder, int position) {
        // Only the first icons.length (nine) positions are filled. With ten categories, position 9
        // fails 9 <= 8 and its row stays as inflated.
        if (position <= icons.length - 1) {
            holder.classifyName.setText(classifies.get(position).getCategory());
            holder.classifyName.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
            holder.tagClassifyList.setLayoutManager(new GridLayoutManager(context, 3));
            // A new nested adapter is built on every bind, so a recycled row never keeps another
            // category's items.
            holder.tagClassifyList.setAdapter(new TagClassifyAdapter(classifies.get(position).getItem()));
        }

    }

    public void setClassifies(List<ClassifyBean> classifies) {
        // Keeps the caller's list object itself. Later changes to that list appear only after
        // another notify call.
        this.classifies = classifies;
        notifyDataSetChanged();
    }
}
