/*
 * Shows the current user's games in a paging pull-to-refresh list and keeps each row's download
 * state current. loadGames asks NetService for one page, stores the next page index (-1 when there
 * are no more) and puts the results into the shared games list while holding updateTask's lock. It
 * then queues updateTask on a single background thread. updateTask fills in each game's state,
 * match flag and progress from downloadManager, moves state-3841 games to the front, and hands a
 * copy to the adapter on the main thread. The loading flag lets only one refresh or load-more
 * request run, and it clears only when the request fails or updateTask finishes.
 */
package com.tortenex.gamecenter.view.mine_message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.GameListAdapter;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.custom_view.download.DownloadItemView;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.kddownloadsdk.beans.DownloadItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineGameActivity extends BaseDownloadActivity implements XListView.XListViewListener{

    @Bind(R.id.title_text_view)
    TextView titleTextView;
    @Bind(R.id.back_image_view)
    ImageView backImageView;
    @Bind(R.id.lv_samecategory)
    XListView lvSamecategory;
    private GameListAdapter gameAdapter;
    private LoadPageManager loadingHelper;
    /**
     * Written on the main thread in handleSuccess and read and reordered on the executor thread;
     * both writers hold updateTask's lock.
     */
    private List<GameBean> games = new Vector<>();
    /**
     * Page index sent with the next request; 0 is the first page, and -1, copied from a reply,
     * means no further page exists.
     */
    private int nextPage = 0;

    private DownloadManager downloadManager;

    public static Intent newIntent(Context context) {
        return new Intent(context, MineGameActivity.class);
    }

    /**
     * type must be refreshType or loadMoreType: it decides whether games is cleared first and
     * which XListView indicator is stopped afterwards.
     */
    private void loadGames(final int currentPage, final int type) {
        NetService.getInstance(this).getMineGame(App.getCurrentUser().getUid(), String.valueOf(currentPage), new ResponseCallBack<List<GameBean>>() {
            @Override
            public void handleFailure(int code, String msg, Throwable ex) {
                loading = false;
                ToastUtil.showToast(MineGameActivity.this, msg);
                if (type == refreshType) {
                    lvSamecategory.stopRefresh();
                } else {
                    lvSamecategory.stopLoadMore();
                }

                // Code 1 replaces the list with an error page whose retry shows the spinner and
                // calls onRefresh; any other code puts the list view back as it was.
                if (1 == code) {
                    loadingHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingHelper.showLoading();
                            onRefresh();
                        }
                    });
                } else {
                    loadingHelper.restore();
                }
            }

            @Override
            public void handleSuccess(int nextPage, List<GameBean> gameBeans) {
                loadingHelper.restore();
                MineGameActivity.this.nextPage = nextPage;
                // For example, a reply with nextPage 3 re-enables pull-to-load so the next
                // onLoadMore requests page 3, while -1 turns it off.
                if (MineGameActivity.this.nextPage == -1) {
                    lvSamecategory.setPullLoadEnable(false);
                } else {
                    lvSamecategory.setPullLoadEnable(true);
                }
                // A refresh replaces the list, and a load more appends to it, both while no
                // updateTask runs (it holds its own lock).
                synchronized (updateTask) {
                    if (type == refreshType) {
                        games.clear();
                    }
                    games.addAll(gameBeans);
                }
                // loading stays true until this task finishes, so a new pull cannot start while
                // the list is being rebuilt.
                executor.execute(updateTask);

                if (type == refreshType) {
                    lvSamecategory.stopRefresh();
                } else {
                    lvSamecategory.stopLoadMore();
                }
            }
        });
    }

    /**
     * Configures the XListView for refresh, load-more and auto-load, and installs this activity as
     * its listener, so its pulls call onRefresh and onLoadMore.
     */
    private void initList() {
        lvSamecategory.setPullRefreshEnable(true);
        lvSamecategory.setPullLoadEnable(true);
        lvSamecategory.setAutoLoadEnable(true);
        lvSamecategory.setXListViewListener(this);

        // The adapter gets copies of games, on the main thread only (see updateTask).
        gameAdapter = new GameListAdapter(this, new ArrayList<GameBean>());
        lvSamecategory.setAdapter(gameAdapter);

        titleTextView = (TextView) findViewById(R.id.title_text_view);
        titleTextView.setText("我的游戏");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Passed as loadGames' type argument; no other values are used.
     */
    private final int refreshType = 0;
    private final int loadMoreType = 1;
    /**
     * Set by onRefresh and onLoadMore, then cleared in handleFailure or at the end of updateTask.
     */
    private boolean loading = false;

    /**
     * Hands the clicked row's item to downloadManager; the new state reaches the list through the
     * next updateTask run.
     */
    @Override
    protected void onDownloadStart(DownloadItem item, TextView btnDownload) {
        downloadManager.addDownload(item);
    }

    @Override
    protected void onDownloadOther(DownloadItem item, TextView btnDownload) {
        downloadManager.stopDownload(item);
    }

    /**
     * When a request is still running, the pull is ignored. When nextPage is -1, no request is
     * sent, and the pull is turned off with a notice.
     */
    @Override
    public void onLoadMore() {
        if (!loading) {
            if (nextPage != -1) {
                loading = true;
                loadGames(nextPage, loadMoreType);
            } else {
                lvSamecategory.setPullLoadEnable(false);
                ToastUtil.showToast(this, "没有更多了");
            }
        }
    }

    /**
     * Always asks for page 0 and disables load-more until handleSuccess sets it again from the
     * reply.
     */
    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            lvSamecategory.setPullLoadEnable(false);
            loadGames(0, refreshType);
        }
    }

    /**
     * ButterKnife must bind the views before initList, and loadingHelper must exist before
     * loadGames, because both callbacks use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samecategory);
        ButterKnife.bind(this);

        downloadManager = DownloadManager.getInstance(this);
        // Paired with removeListener in onDestroy so downloadManager keeps no reference to a
        // finished activity.
        downloadManager.addListener(this);
        initList();
        loadingHelper = new LoadPageManager(lvSamecategory);
        loadingHelper.showLoading();
        loadGames(nextPage, refreshType);
    }

    @Override
    protected void onDestroy() {
        downloadManager.removeListener(this);
        // Unhooks from download events, then calls unregisterButton on each visible download row.
        for (int i = 0; i < lvSamecategory.getChildCount(); i++) {
            View view = lvSamecategory.getChildAt(i);
            if (view instanceof DownloadItemView) {
                ((DownloadItemView) view).unregisterButton();
            }
        }
        super.onDestroy();
    }

    /**
     * Only notifies the adapter; the adapter's data is replaced in updateTask, not here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<GameBean> games) {
        gameAdapter.notifyDataSetChanged();
    }


    /**
     * A single thread makes queued updateTask runs happen one after another, never at the same
     * time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Runs on the executor thread. It refreshes each game's fields from downloadManager, then
     * reorders the list with two passes, so each group keeps its relative order, and hands a copy
     * to the adapter on the main thread.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public synchronized void run() {
            if (games != null) {
                List<GameBean> installedGames = new ArrayList<>();
                List<GameBean> otherGames = new ArrayList<>();
                for (int i = 0; i < games.size(); i++) {
                    GameBean gameBean = games.get(i);
                    int gameState = downloadManager.getGameStatus(gameBean.getGame_id(), gameBean.getGame_pkg());
                    gameBean.setState(gameState);
                    boolean match = App.containsName(gameBean.getGame_id());
                    gameBean.setMatch(match);
                    // The percentage is truncated to an int, so 42.7 becomes progress 42.
                    DownloadItem item = downloadManager.getDownloadItem(gameBean.getGame_id());
                    float percent = item.getPercentage();
                    gameBean.setProgress((int) percent);
                    // games in state 3841 are listed first
                    if (3841 == gameState) {
                        installedGames.add(gameBean);
                    } else {
                        otherGames.add(gameBean);
                    }
                }
                // The two lists keep each group's order: A(other), B(3841), C(other), D(3841)
                // becomes B, D, A, C.
                games.clear();
                games.addAll(installedGames);
                games.addAll(otherGames);
                // The adapter receives its own copy, so later background changes to games do not
                // alter rows it is drawing.
                final List<GameBean> shownGames = new ArrayList<>(games);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameAdapter.setGames(shownGames);
                        gameAdapter.notifyDataSetChanged();
                    }
                });
            }
            loading = false;
            // The adapter got the change with its notice above; onEventMainThread, registered
            // through downloadManager's listeners, notifies it once more on this post.
            EventBus.getDefault().post(games);
        }
    };

    /**
     * Running updateTask again on return picks up download or install changes made while the
     * activity was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        executor.execute(updateTask);
    }
}
