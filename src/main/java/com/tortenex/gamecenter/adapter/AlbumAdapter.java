/*
 * Shows a list of image URLs in a RecyclerView, one ImageView per entry, loading each with Glide
 * behind a default icon placeholder. onCreateViewHolder inflates item_album and builds a
 * ViewHolder, which binds the view with ButterKnife and registers itself as the row's click
 * handler. onBindViewHolder loads the URL at that position. Clicks go to a static
 * OnItemClickListener2 that every instance shares, so setOnItemClickListener has to run before a
 * row can be tapped.
 */
package com.tortenex.gamecenter.adapter;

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
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;

import java.util.List;

public final class AlbumAdapter extends RecyclerView.Adapter {

    private final List<String> items;
    private final LayoutInflater inflater;
    /**
     * Static, so the last listener set through any AlbumAdapter is the one every holder calls.
     */
    private static OnItemClickListener2 listener;

    public AlbumAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        loadImage((ViewHolder) holder, position);
    }

    public void loadImage(ViewHolder holder, int position) {
        // The cast requires the image view's Context to be a BaseDownloadActivity. Its active flag
        // gates loading, so while the flag is false a recycled row keeps whatever image it showed
        // before.
        BaseDownloadActivity activity = (BaseDownloadActivity) holder.mImageView.getContext();
        if (activity.active) {
            Glide.with(holder.mImageView.getContext()).load(items.get(position))
                    .asBitmap()
                    .placeholder(R.drawable.default_icon)
                    .into(holder.mImageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        AlbumAdapter.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.image_view)
        ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The whole row view is the click target, not only the image.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener receives whatever getAdapterPosition() returns.
            listener.onItemClick(getAdapterPosition());
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }
}
