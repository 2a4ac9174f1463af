/*
 * Shows each tag of one category as a row made of a single TextView. Tapping a tag starts
 * Classify2TagActivity with the tag's id and name as the extras category_id and category_name. The
 * list is kept by reference, and a null list gives no rows.
 */
package com.tortenex.gamecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.ClassifyBean;
import com.tortenex.gamecenter.view.detail.Classify2TagActivity;

import java.util.List;

/**
 * The tags of one category; a tap opens the games of that tag.
 */
public class TagClassifyAdapter extends RecyclerView.Adapter<TagClassifyAdapter.TagViewHolder> {

    private final List<ClassifyBean.ItemBean> items;

    public TagClassifyAdapter(List<ClassifyBean.ItemBean> items) {
        this.items = items;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_tag_classify must be a TextView, or this cast throws. The holder uses
        // that root directly as its label.
        return new TagViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tag_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // The item is final so the click listener keeps this row's tag. Rebinding a recycled row
        // replaces the listener, so a tap always opens the tag now shown.
        final ClassifyBean.ItemBean item = items.get(position);
        holder.name.setText(item.getCategory());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, Classify2TagActivity.class);
                intent.putExtra("category_id", item.getCategory_id());
                intent.putExtra("category_name", item.getCategory());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads from it.
        return items == null ? 0 : items.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TagViewHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
