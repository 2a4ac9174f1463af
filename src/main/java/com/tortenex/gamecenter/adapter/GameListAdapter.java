package com.tortenex.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.custom_view.download.DownloadItemView;

import java.util.List;

/**
 * Rows of a game list, each a DownloadItemView with its download button. The hosts' refresh tasks
 * set the list off the main thread and notify from the main thread.
 */
public class GameListAdapter extends BaseAdapter {

    private final Context context;
    private List<GameBean> games;

    public GameListAdapter(Context context, List<GameBean> games) {
        this.context = context;
        this.games = games;
    }

    /**
     * Replaces the list by reference; the caller notifies afterwards.
     */
    public void setGames(List<GameBean> games) {
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public GameBean getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadItemView itemView = convertView instanceof DownloadItemView
                ? (DownloadItemView) convertView : new DownloadItemView(context);
        itemView.setPosition(position);
        itemView.setGameBean(games.get(position));
        return itemView;
    }
}
