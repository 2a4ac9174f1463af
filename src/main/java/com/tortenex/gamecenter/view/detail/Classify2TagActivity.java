/*
 * Shows a paged list of games for one category, whose id and title arrive as intent extras, and
 * keeps each row's download state current. loadGames requests one page from NetService, and its
 * callbacks clear the loading flag, store the next page number taken from the response code,
 * replace or extend gameList, and stop the XListView's refresh or load-more animation. After each
 * successful load and on every resume, refreshTask runs on a single background thread. It fills in
 * each game's download state, match flag and progress from DownloadManager, then posts the list
 * through EventBus so onEventMainThread redraws the rows. Download start and stop actions from the
 * rows are passed to DownloadManager.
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

/**
 * 某一分类下的游戏列表
 */
public class Classify2TagActivity extends BaseDownloadActivity  implements XListView.XListViewListener {

    @Bind(R.id.back_image_view)
    ImageView backImageView;
    @Bind(R.id.title_text_view)
    TextView titleTextView;
    @Bind(R.id.lv_samecategory)
    XListView lvSamecategory;
    private String categoryId;
    /**
     * Default title, which onCreate replaces with the "category_name" extra; getStringExtra
     * returns null when that extra is absent.
     */
    private String categoryName = "角色扮演";
    /**
     * Shared between the main thread and the refresh executor; Vector synchronizes each single
     * call on it, so refreshTask loops over a copy taken in one call.
     */
    private List<GameBean> gameList = new Vector<>();
    /**
     * Page to request on the next load-more, set from the success callback's code, where -1 means
     * there is no further page; it starts at 0, so onCreate's first request asks for page 0.
     */
    private int nextPage = 0;
    private GameListAdapter adapter;
    private DownloadManager downloadManager;
    private LoadPageManager loadingHelper;

    /**
     * The mode tells loadGames which list animation to stop and whether to replace gameList or
     * append to it.
     */
    private final int MODE_REFRESH = 0;
    private final int MODE_LOAD_MORE = 1;
    /**
     * Stops requests from overlapping. It is set before each request and cleared in either
     * callback.
     */
    private boolean loading = false;
    /**
     * With one thread, refreshTask runs queue up one after another instead of updating the same
     * beans at once.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    // 在后台线程同步下载状态，完成后通过 EventBus 通知界面刷新
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (gameList != null) {
                adapter.setGames(gameList);
                List<GameBean> games = new ArrayList<>(gameList);
                for (int i = 0; i < games.size(); i++) {
                    GameBean gameBean = games.get(i);
                    gameBean.setState(downloadManager.getGameStatus(gameBean.getGame_id(), gameBean.getGame_pkg()));
                    gameBean.setMatch(App.containsName(gameBean.getGame_id()));
                    // Progress is looked up by game id alone, while the state above also uses the
                    // package name.
                    gameBean.setProgress(downloadManager.getDownloadItem(gameBean.getGame_id()).getPercentage());
                }
            }
            // Posts the same list instance; the subscriber only uses the event as a signal to
            // redraw.
            EventBus.getDefault().post(gameList);
        }
    };

    /**
     * Callers set loading to true before calling, and both callbacks set it back to false.
     */
    private void loadGames(final int page, final int mode) {
        NetService.getInstance(this).getGamesByCategory(categoryId, page, ChannelUtil.getChannel(this), new ResponseCallBack<List<GameBean>>() {
            @Override
            public void handleFailure(int code, String msg, Throwable exception) {
                loading = false;
                ToastUtil.showToast(Classify2TagActivity.this, msg);
                if (mode == MODE_REFRESH) {
                    lvSamecategory.stopRefresh();
                } else {
                    lvSamecategory.stopLoadMore();
                }
                // Code 1 replaces the list with an error page whose click shows the loader and
                // calls onRefresh, which proceeds because loading is already false; any other code
                // just restores the list.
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
            public void handleSuccess(int code, List<GameBean> mGameList) {
                loading = false;
                loadingHelper.restore();
                // The response code is the next page number: code 2 after page 1 makes the next
                // load-more request page 2, while -1 turns pull-up loading off.
                nextPage = code;
                if (-1 == nextPage) {
                    lvSamecategory.setPullLoadEnable(false);
                } else {
                    lvSamecategory.setPullLoadEnable(true);
                }
                // A refresh drops the old rows so page 0 replaces the list; a load-more appends
                // the new page after the existing rows.
                if (mode == MODE_REFRESH) {
                    gameList.clear();
                }
                gameList.addAll(mGameList);
                // Shows the new rows at once, before refreshTask has filled in their download
                // states.
                adapter.notifyDataSetChanged();
                // Download states are synced off the main thread, then the rows are redrawn again.
                executor.execute(refreshTask);
                if (mode == MODE_REFRESH) {
                    lvSamecategory.stopRefresh();
                } else {
                    lvSamecategory.stopLoadMore();
                }
            }
        });
    }

    /**
     * 同类型数据初始化
     */
    private void initList() {
        lvSamecategory.setPullRefreshEnable(true);
        lvSamecategory.setPullLoadEnable(true);
        lvSamecategory.setAutoLoadEnable(true);
        lvSamecategory.setXListViewListener(this);
        adapter = new GameListAdapter(this, gameList);
        lvSamecategory.setAdapter(adapter);
        titleTextView.setText(categoryName);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDownloadStart(DownloadItem downloadItem, TextView progressText) {
        downloadManager.addDownload(downloadItem);
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request is in flight; when nextPage is -1 it disables load-more and
        // shows a "no more" toast instead of sending a request.
        if (!loading) {
            if (nextPage != -1) {
                loading = true;
                loadGames(nextPage, MODE_LOAD_MORE);
            } else {
                lvSamecategory.setPullLoadEnable(false);
                ToastUtil.showToast(this, "没有更多了");
            }
        }
    }

    @Override
    protected void onDownloadOther(DownloadItem downloadItem, TextView progressText) {
        downloadManager.stopDownload(downloadItem);
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            // Pull-up loading stays off while page 0 reloads; handleSuccess turns it back on
            // unless the next page is -1.
            lvSamecategory.setPullLoadEnable(false);
            loadGames(0, MODE_REFRESH);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samecategory);
        ButterKnife.bind(Classify2TagActivity.this);
        categoryId = getIntent().getStringExtra("category_id");
        // Replaces the default title, so initList must run after this line to show the passed
        // name.
        categoryName = getIntent().getStringExtra("category_name");
        // Registers this activity for download events, and onDestroy removes it again.
        downloadManager = DownloadManager.getInstance(this);
        downloadManager.addListener(this);
        initList();
        // Must exist before loadGames is called, because both callbacks use it.
        loadingHelper = new LoadPageManager(lvSamecategory);
        loadingHelper.showLoading();
        // Set before the first request so that pull gestures made while the first page loads are
        // ignored.
        loading = true;
        loadGames(nextPage, MODE_REFRESH);
    }

    @Override
    protected void onDestroy() {
        downloadManager.removeListener(this);
        // Each visible download row unregisters its button before the activity is destroyed.
        int count = lvSamecategory.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = lvSamecategory.getChildAt(i);
            if (view instanceof DownloadItemView) {
                ((DownloadItemView) view).unregisterButton();
            }
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<GameBean> gameBeen) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs states on each resume so changes made while the activity was paused show up in
        // the rows.
        executor.execute(refreshTask);
    }
}
