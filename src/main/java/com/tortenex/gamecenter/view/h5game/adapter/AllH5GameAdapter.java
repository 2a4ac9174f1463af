/*
 * Shows H5 games in a RecyclerView, one row per game with a rounded icon and the game name, and
 * opens the game's detail screen when a row is tapped. The owner calls setGameList to replace the
 * rows. onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from the list
 * entry at that position. The adapter copies the caller's games into its own list, so later edits
 * to the caller's list are not shown until setGameList runs again.
 */
package com.tortenex.gamecenter.view.h5game.adapter;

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
import com.tortenex.gamecenter.bean.H5GameBean;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.h5game.H5gameDetailActivity;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.ArrayList;
import java.util.List;

public class AllH5GameAdapter extends RecyclerView.Adapter {

	/**
	 * Must be a BaseDownloadActivity, because onBindViewHolder casts it to read its active flag;
	 * it also starts the detail activity.
	 */
	private Context context;
	private List<H5GameBean> gameList = new ArrayList<>();
	
	public AllH5GameAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getItemCount() {
		return gameList.size();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemHolder itemHolder = (ItemHolder) holder;
		final H5GameBean game = gameList.get(position);

		// The icon is requested only while the host's active flag is set; otherwise the ImageView
		// is not touched during this bind.
		if (((BaseDownloadActivity) context).active) {
			Glide.with(context)
					.load(game.getIcon())
					.asBitmap()
					.transform(new RoundedBitmapTransform(InnerAPI.context))
					.into(itemHolder.ivIcon);
		}
		itemHolder.tvName.setText(game.getGame_name());

		// The listener captures this row's game, so a tap opens the detail screen for that game
		// id; each rebind replaces the listener.
		itemHolder.h5gameContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(
						H5gameDetailActivity.newIntent(
								context,
								game.getGame_id()));
			}
		});
	}

	/**
	 * Clears first and then copies, so passing an empty list empties the view;
	 * notifyDataSetChanged redraws every row.
	 */
	public void setGameList(List<H5GameBean> gameList) {
		this.gameList.clear();
		this.gameList.addAll(gameList);
		notifyDataSetChanged();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_home2_page_h5game, parent, false);
		return new ItemHolder(view);
	}
	
	static class ItemHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.iv_icon)
		ImageView ivIcon;
		@Bind(R.id.tv_name)
		TextView tvName;
		@Bind(R.id.h5game_content)
		RelativeLayout h5gameContent;
		
		public ItemHolder(View itemView) {
			super(itemView);
			// ButterKnife fills the three @Bind fields from the matching ids in the inflated row.
			ButterKnife.bind(this, itemView);
		}
		
	}
	
}
