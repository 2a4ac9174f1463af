/*
 * Shows the user's H5 games in a RecyclerView, one row per game with a rounded icon and the game
 * name. A tap on a row starts H5GameActivity directly with the game's app id, game id and name,
 * instead of a detail screen. setGameList replaces the rows, onCreateViewHolder inflates the row
 * layout, and onBindViewHolder fills it by position. Games are copied into the adapter's own list,
 * so the caller's list can change without affecting the shown rows until setGameList runs again.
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
import com.tortenex.gamecenter.h5game.H5GameActivity;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.ArrayList;
import java.util.List;

public class MineH5GameAdapter extends RecyclerView.Adapter {

	/**
	 * Must be a BaseDownloadActivity, because onBindViewHolder casts it to read its active flag;
	 * it also starts the game activity.
	 */
	private Context context;
	private List<H5GameBean> gameList = new ArrayList<>();
	
	public MineH5GameAdapter(Context context) {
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

		// The icon loads only while the host's active flag is set; otherwise the ImageView is left
		// as it was.
		if (((BaseDownloadActivity) context).active) {
			Glide.with(context)
					.load(game.getIcon())
					.asBitmap()
					.transform(new RoundedBitmapTransform(InnerAPI.context))
					.into(itemHolder.ivIcon);
		}
		itemHolder.tvName.setText(game.getGame_name());

		// Captures this row's game, so a tap launches that game's app id, game id and name; each
		// rebind replaces the listener.
		itemHolder.h5gameContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(
						H5GameActivity.createIntent(
								context,
								game.getApp_id(),
								game.getGame_id(),
								game.getGame_name()
						));
			}
		});
	}

	/**
	 * Clears and then copies, so an empty list empties the view; notifyDataSetChanged redraws
	 * every row.
	 */
	public void setGameList(List<H5GameBean> gameList) {
		this.gameList.clear();
		this.gameList.addAll(gameList);
		notifyDataSetChanged();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_home2_page_h5game_mine, parent, false);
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
			ButterKnife.bind(this, itemView);
		}
		
	}
	
}
