/*
 * Lists the user's games as icons and launches a game when its icon is tapped. Each bind sets the
 * adapter itself as the icon's click listener and, while the activity is active, loads a rounded
 * icon through Glide. Each holder stores itself as the tag of its row layout. onClick climbs from
 * the tapped icon to that parent, reads the holder's adapter position, and asks DownloadManager to
 * launch the package of the game at that index.
 */
package com.tortenex.gamecenter.view.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

public class MineGameOpenAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    private List<GameBean> games;
    private BaseDownloadActivity activity;

    public MineGameOpenAdapter(BaseDownloadActivity activity, List<GameBean> games) {
        this.activity = activity;
        this.games = games;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameViewHolder gameViewHolder = (GameViewHolder) holder;
        GameBean gameBean = games.get(position);
        gameViewHolder.icon.setClickable(true);
        // One listener, the adapter, serves every row, so the row is not captured here and is
        // found later from the clicked view.
        gameViewHolder.icon.setOnClickListener(this);
        if (activity.active) {
            Glide.with(activity).load(gameBean.getIcon())
                    .asBitmap()
                    .transform(new RoundedBitmapTransform(InnerAPI.context))
                    .placeholder(R.drawable.default_icon)
                    .into(gameViewHolder.icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_game_item, parent, false));
    }

    class GameViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ViewGroup layout;

        public GameViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            layout = (ViewGroup) itemView.findViewById(R.id.layout_mine_game);
            // Tagging the row layout with its holder is what lets onClick map a tapped icon back
            // to an adapter position.
            layout.setTag(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both checks guard the casts that follow: the view must be the icon, and its parent must
        // carry a holder as its tag. This holds when the icon sits directly inside
        // layout_mine_game.
        if (R.id.iv_icon == v.getId() && ((ViewGroup) v.getParent()).getTag() instanceof GameViewHolder) {
            GameViewHolder tag = (GameViewHolder)((ViewGroup) v.getParent()).getTag();
            // The adapter position, not the bind position, picks the game, so the index follows
            // any later changes to the list.
            String pkg = games.get(tag.getAdapterPosition()).getGame_pkg();
            DownloadManager.getInstance(activity).launchApp(pkg);
        }
    }
}
