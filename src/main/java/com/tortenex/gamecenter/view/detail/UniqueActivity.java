/*
 * Shows a pull-to-refresh, paged list of featured games with download buttons. loadPage requests
 * one page for the app channel and is guarded by the loading flag, so one request runs at a time.
 * The response gives the next page index, with -1 meaning no more pages, which turns off
 * load-more. Refresh clears the list before adding results, while load-more appends. After each
 * successful load and on every resume, a single-thread executor fills in each game's download
 * state, match flag and progress from DownloadManager, then posts the list on EventBus, whose
 * main-thread handler here redraws the adapter.
 */
package com.tortenex.gamecenter.view.detail;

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
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.custom_view.download.DownloadItemView;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.kddownloadsdk.beans.DownloadItem;
import com.tortenex.userinfolibrary.net.ChannelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UniqueActivity extends BaseDownloadActivity implements XListView.XListViewListener {

    /**
     * updateGamesTask reads this list on the executor thread while the callbacks change it. Vector
     * synchronizes each single call, so the task loops over a copy taken in one call.
     */
    private List<GameBean> games = new Vector<>();
    private GameListAdapter adapter;
    /**
     * Page index to request next: 0 for the first load in onCreate, then the index returned by
     * each successful response, or -1 once no pages remain.
     */
    private int page = 0;
    /**
     * refreshMode and loadMoreMode are compared against the mode passed to loadPage: refresh
     * replaces the list, load-more appends to it.
     */
    private final int refreshMode = 0;
    private final int loadMoreMode = 1;
    private DownloadManager downloadManager;
    @Bind(R.id.title_text_view)
    TextView titleTextView;
    @Bind(R.id.back_image_view)
    ImageView backImageView;
    @Bind(R.id.lv_samecategory)
    XListView lvSamecategory;
    private LoadPageManager loadState;

    //加载页面
    private void loadPage(int requestPage, final int mode) {
        // A second call while a request is outstanding is dropped, not queued; both callbacks
        // clear the flag again.
        if (loading) {
            return;
        }
        loading = true;
        NetService.getInstance(UniqueActivity.this).getFeaturedGames(requestPage, ChannelUtil.getChannel(UniqueActivity.this), new ResponseCallBack<List<GameBean>>() {
            @Override
            public void handleSuccess(int npi, List<GameBean> gameBeen) {
                loadState.restore();
                loading = false;
                // The returned index becomes the next page to request; for example, if page 0
                // returns 1, the next load-more asks for page 1.
                UniqueActivity.this.page = npi;
                if (UniqueActivity.this.page == -1) {
                    lvSamecategory.setPullLoadEnable(false);
                } else {
                    lvSamecategory.setPullLoadEnable(true);
                }
                // Clearing only here, in refresh mode and after success, keeps the old rows on
                // screen when a refresh fails.
                if (mode == refreshMode) {
                    games.clear();
                }
                games.addAll(gameBeen);
                adapter.notifyDataSetChanged();
                // Download state is filled in off the main thread, then posted back through
                // EventBus, which redraws the rows again.
                executor.execute(updateGamesTask);
                if (mode == refreshMode) {
                    lvSamecategory.stopRefresh();
                } else {
                    lvSamecategory.stopLoadMore();
                }
            }

            @Override
            public void handleFailure(int code, String msg, Throwable e) {
                loading = false;
                ToastUtil.showToast(UniqueActivity.this, msg);
                if (mode == refreshMode) {
                    lvSamecategory.stopRefresh();
                } else {
                    lvSamecategory.stopLoadMore();
                }
                // Code 1 shows an error page whose retry reloads from page 0 through onRefresh;
                // other codes just hide the loading state.
                if (1 == code) {
                    loadState.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadState.showLoading();
                            onRefresh();
                        }
                    });
                } else {
                    loadState.restore();
                }

            }
        });
    }

    private void initList() {
        lvSamecategory.setPullRefreshEnable(true);
        lvSamecategory.setPullLoadEnable(true);
        lvSamecategory.setAutoLoadEnable(true);
        // The activity itself receives onRefresh and onLoadMore from the list.
        lvSamecategory.setXListViewListener(this);
        // The adapter gets the same games list object, so rows added by loadPage show after
        // notifyDataSetChanged.
        adapter = new GameListAdapter(this, games);
        lvSamecategory.setAdapter(adapter);
        titleTextView.setText("精选游戏");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //执行下载
    @Override
    protected void onDownloadStart(DownloadItem downloadItem, TextView gameDownload) {
        downloadManager.addDownload(downloadItem);
    }

    @Override
    public void onLoadMore() {
        // With -1 there is nothing left to fetch, so load-more is switched off and the user is
        // told instead of a request being sent.
        if (page != -1) {
            loadPage(page, loadMoreMode);
        } else {
            lvSamecategory.setPullLoadEnable(false);
            ToastUtil.showToast(UniqueActivity.this,"没有更多了");
        }
    }

    @Override
    protected void onDownloadOther(DownloadItem downloadItem, TextView gameDownload) {
        // Any download action other than a start stops the item's download through
        // DownloadManager.
        downloadManager.stopDownload(downloadItem);
    }

    @Override
    public void onRefresh() {
        // Load-more stays off while the refresh runs; handleSuccess turns it back on unless the
        // new page index is -1.
        lvSamecategory.setPullLoadEnable(false);
        loadPage(0, refreshMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samecategory);
        ButterKnife.bind(this);
        downloadManager = DownloadManager.getInstance(this);
        // Registered here and removed in onDestroy, so download events reach this activity only
        // while it exists.
        downloadManager.addListener(this);
        initList();
        loadState = new LoadPageManager(lvSamecategory);
        loadState.showLoading();
        // page is still 0 here, so the first request is page 0 in refresh mode.
        loadPage(page, refreshMode);
    }

    private boolean loading = false;

    @Override
    protected void onDestroy() {
        downloadManager.removeListener(this);
        // Each visible download row unregisters its button before the views are torn down.
        for (int i = 0; i < lvSamecategory.getChildCount(); i++) {
            View view = lvSamecategory.getChildAt(i);
            if (view instanceof DownloadItemView) {
                ((DownloadItemView) view).unregisterButton();
            }
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for the list posted by updateGamesTask; the payload is ignored
     * because the adapter already holds the same list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<GameBean> list) {
        adapter.notifyDataSetChanged();
    }

    /**
     * One worker thread, so runs of updateGamesTask queue in order and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Runnable updateGamesTask = new Runnable() {
        @Override
        public void run() {
            if (games != null) {
                adapter.setGames(games);
                List<GameBean> pass = new ArrayList<>(games);
                for (int i = 0; i < pass.size(); i++) {
                    GameBean game = pass.get(i);
                    // State, match flag and progress are written onto the shared GameBean objects,
                    // which the adapter shows on its next redraw.
                    game.setState(downloadManager.getGameStatus(game.getGame_id(),game.getGame_pkg()));
                    game.setMatch(App.containsName(game.getGame_id()));
                    game.setProgress(downloadManager.getDownloadItem(game.getGame_id()).getPercentage());
                }
            }
            // Views must not be touched from this worker thread, so the redraw is handed to the
            // main-thread subscriber through EventBus.
            EventBus.getDefault().post(games);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes download state each time the activity resumes, not only after a page load.
        executor.execute(updateGamesTask);
    }
}
