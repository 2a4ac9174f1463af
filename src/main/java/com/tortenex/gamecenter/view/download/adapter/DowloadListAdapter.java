/*
 * Binds a list of DownloadItem records to card rows in a RecyclerView. Each row shows progress
 * with either the speed or a paused state, and once the download is complete it shows an install
 * or open button instead. Every row shares one click listener and one checked-change listener
 * supplied by the host, and each clickable view is tagged with its row position so those listeners
 * can tell rows apart. The host switches edit mode to show checkboxes, and reads or clears the
 * selection through the adapter. The items list is kept by reference, so changes the host makes to
 * it appear on the next bind.
 */
package com.tortenex.gamecenter.view.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.labelview.LabelView;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.util.SpeedFormatter;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.kddownloadsdk.beans.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class DowloadListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DownloadItem> items;
    /**
     * Checked rows. Inside the adapter this list is only queried and cleared; getSelectedItems
     * hands out this same list for the host to fill.
     */
    private List<DownloadItem> selectedItems = new ArrayList();
    private OnClickListener itemClickListener;
    private OnCheckedChangeListener checkChangeListener;
    /**
     * Read on each bind, so a change shows only after the rows are bound again, for example
     * through notifyDataSetChanged.
     */
    private boolean editMode = false;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The context must be a BaseDownloadActivity, because onBindViewHolder casts it to read the
     * active flag.
     */
    public DowloadListAdapter(Context context, List<DownloadItem> items, OnClickListener onClickListener, OnCheckedChangeListener onCheckedChangeListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = onClickListener;
        this.checkChangeListener = onCheckedChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.downloadactivity_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        DownloadItem item = this.items.get(position);
        // Stores the row index on the item so code that holds the item can find its row.
        item.setPosition(position);
        int progress = item.getPercentage();
        myHolder.progressBar.setProgress(progress);
        // Each tag carries the position as an Integer, so the shared itemClickListener can tell
        // the row apart; the view id tells which control was hit.
        myHolder.actionButton.setTag(position);
        myHolder.actionButton.setOnClickListener(this.itemClickListener);
        myHolder.pauseButton.setTag(position);
        myHolder.pauseButton.setOnClickListener(this.itemClickListener);
        myHolder.cardView.setTag(position);
        myHolder.cardView.setOnClickListener(this.itemClickListener);
        myHolder.gameNameText.setText(item.getGamename());
        myHolder.contentText.setText(item.getGamename());
        myHolder.pausedText.setTag(position);
        myHolder.progressText.setTag(position);
        myHolder.categoryText.setText(item.getCategory());
        myHolder.sizeText.setText(item.getFileSize());
        myHolder.labelView.setVisibility(View.GONE);
        // Icon loading is skipped while the host's active flag is false; a recycled icon view then
        // keeps the image from its previous row.
        if (((BaseDownloadActivity) this.context).active) {
            Glide.with(this.context).load(item.getPicurl()).asBitmap().placeholder(R.drawable.default_icon).into(myHolder.iconView);
        }
        // Percentages are stored in tenths: 537 / 10 gives 53 by integer division and shows as
        // 53%, and 1000 means complete.
        myHolder.progressText.setText((item.getPercentage() / 10) + "%");
        // downloads in these two states are stopped and offer a restart
        if (item.getDownloadState().intValue() == DownloadItem.DOWNLOAD_PAUSE || item.getDownloadState().intValue() == DownloadItem.DOWNLOAD_FAILURE) {
            myHolder.pausedText.setText(this.context.getString(R.string.paused));
            myHolder.pauseButton.setText(R.string.restart);
            myHolder.pauseButton.setBackgroundResource(R.drawable.restart_button_bg);
            myHolder.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.download_progress_pause_bg));
        } else {
            myHolder.pauseButton.setText(R.string.pause);
            // Running downloads show their current speed in the same text view that paused ones
            // use for the paused label.
            myHolder.pausedText.setText(SpeedFormatter.formatSpeed(this.context, item.getmSpeed()));
            myHolder.pauseButton.setBackgroundResource(R.drawable.pause_button_bg);
            myHolder.progressBar.setProgressDrawable(this.context.getResources().getDrawable(R.drawable.download_progress_bg));
        }
        // A value of 1000 means the file is complete. The progress area is swapped for one button,
        // which opens the app when its package is installed and installs it otherwise.
        if (item.getPercentage().intValue() == 1000) {
            if (DownloadManager.getInstance(this.context).isInstalled(item.getPkgname())) {
                myHolder.actionButton.setText(R.string.open);
                myHolder.actionButton.setBackgroundResource(R.drawable.open_button_bg);
            } else {
                myHolder.actionButton.setText(R.string.install);
                myHolder.actionButton.setBackgroundResource(R.drawable.install_button_bg);
            }
            myHolder.buttonLayout.setVisibility(View.VISIBLE);
            myHolder.progressLayout.setVisibility(View.GONE);
        } else {
            myHolder.buttonLayout.setVisibility(View.GONE);
            myHolder.progressLayout.setVisibility(View.VISIBLE);
        }
        // The position tag lets the shared checked-change listener know which row was toggled.
        myHolder.checkBox.setTag(Integer.valueOf(position));
        if (this.editMode) {
            myHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            myHolder.checkBox.setVisibility(View.GONE);
        }
        // Check state is restored from selectedItems, because a recycled checkbox would otherwise
        // keep the previous row's state.
        if (this.selectedItems.contains(item)) {
            myHolder.checkBox.setChecked(true);
        } else {
            myHolder.checkBox.setChecked(false);
        }
        myHolder.checkBox.setOnCheckedChangeListener(this.checkChangeListener);
        // Renumbers every item, not just this one, so each stored position still matches its index
        // after items are removed or moved.
        for (int i = 0; i < this.items.size(); i++) {
            this.items.get(i).setPosition(i);
        }
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes alter which rows bind as
     * checked.
     */
    public List<DownloadItem> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Clears only the data; rows on screen keep their checkmarks until they are bound again.
     */
    public void clearSelection() {
        this.selectedItems.clear();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View buttonLayout;
        private View cardView;
        private TextView categoryText;
        private CheckBox checkBox;
        private Button actionButton;
        private TextView contentText;
        private TextView gameNameText;
        private ImageView iconView;
        private LabelView labelView;
        private Button pauseButton;
        private TextView pausedText;
        private View progressLayout;
        private ProgressBar progressBar;
        private TextView progressText;
        private TextView sizeText;

        /**
         * Looks up every row view once per inflated layout, so binding a recycled row needs no
         * findViewById calls.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            this.cardView = itemView.findViewById(R.id.card_view);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.gameNameText = (TextView) itemView.findViewById(R.id.tv_gamename);
            this.contentText = (TextView) itemView.findViewById(R.id.tv_content);
            this.pausedText = (TextView) itemView.findViewById(R.id.tv_paused);
            this.progressText = (TextView) itemView.findViewById(R.id.tv_progress);
            this.categoryText = (TextView) itemView.findViewById(R.id.tv_category);
            this.sizeText = (TextView) itemView.findViewById(R.id.tv_gamesize);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progresss);
            this.actionButton = (Button) itemView.findViewById(R.id.btn_installOrOpen);
            this.pauseButton = (Button) itemView.findViewById(R.id.btn_pauseOrRestart);
            this.buttonLayout = itemView.findViewById(R.id.layout_btn);
            this.progressLayout = itemView.findViewById(R.id.layout_progress);
            this.labelView = (LabelView) itemView.findViewById(R.id.label_view);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
        }
    }
}
