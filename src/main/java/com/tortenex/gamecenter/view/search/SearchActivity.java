/*
 * Runs a game search screen with two modes. An empty query shows hot search words in rvGrid, while
 * a submitted query fetches pages of games into the pull-to-refresh list. Each search response
 * changes results on the main thread. updateTask then runs on a single-thread executor to fill in
 * each game's download state, match flag and progress, and posts the list on EventBus so that
 * onEventMainThread redraws the adapter. The loading flag and nextPage coordinate refresh and
 * load-more: page 0 starts over, and a next page of -1 ends paging.
 */
package com.tortenex.gamecenter.view.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.GameListAdapter;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.bean.SearchBean;
import com.tortenex.gamecenter.bean.SearchNoneBean;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.custom_view.download.DownloadItemView;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.search.adapter.HotSearchLabelAdapter;
import com.tortenex.gamecenter.view.service.IssueListActivity;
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

public class SearchActivity extends BaseDownloadActivity implements XListView.XListViewListener, View.OnClickListener {
    @Bind(R.id.ll_search_main)
    LinearLayout llSearchMain;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.tv_search_non_title)
    TextView tvSearchNonTitle;
    @Bind(R.id.rv_grid)
    RecyclerView rvGrid;
    @Bind(R.id.rl_games)
    RelativeLayout rlGames;
    @Bind(R.id.lv_list)
    XListView lvList;
    @Bind(R.id.tv_content)
    TextView tvContent;

    /**
     * Wraps llSearchMain to switch between the loading, error, empty and restored content views.
     */
    private LoadPageManager pageStateView;
    private HotSearchLabelAdapter hotLabelAdapter;
    /**
     * Replaced wholesale when requestHotWords succeeds; onClick indexes into it with the tapped
     * label's tag.
     */
    private List<SearchNoneBean> hotWords = new ArrayList<>();
    private GameListAdapter resultAdapter;
    /**
     * Read by updateTask on the executor thread, under its lock, and changed by the network
     * callbacks, which notify the adapter at once.
     */
    private List<GameBean> results = new Vector<>();
    /**
     * Page to request on the next load-more, taken from the server response; -1 means there are no
     * more pages.
     */
    private int nextPage = 0;
    /**
     * Passed to requestSearch to decide whether a response clears results and stops the refresh
     * header, or appends and stops the load-more footer.
     */
    private final int refreshMode = 0, loadMoreMode = 1;
    /**
     * Blocks overlapping refresh and load-more requests; updateTask, a refresh with no hits and
     * handleFailure set it back to false.
     */
    private boolean loading = false;
    /**
     * A single worker thread makes runs of updateTask execute one after another, never at the same
     * time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (results != null) {
                resultAdapter.setGames(results);
                // Locking the Vector holds back its other synchronized calls, such as clear and
                // addAll from the main thread, so the size cannot change while the loop walks it
                // by index.
                synchronized (results) {
                    for (int i = 0; i < results.size(); i++) {
                        GameBean bean = results.get(i);
                        // Each game gets its download state by id and package, whether App holds
                        // its id, and the current download percentage.
                        bean.setState(downloadManager.getGameStatus(bean.getGame_id(), bean.getGame_pkg()));
                        bean.setMatch(App.containsName(bean.getGame_id()));
                        bean.setProgress(downloadManager.getDownloadItem(bean.getGame_id()).getPercentage());
                    }
                }
            }
            loading = false;
            // The posted list has the type that onEventMainThread subscribes to on the main
            // thread, where the adapter is redrawn.
            EventBus.getDefault().post(results);
        }
    };

    private DownloadManager downloadManager;

    /**
     * Builds the launch intent; setupViews makes the hint the search box hint when it is not
     * empty.
     */
    public static Intent createIntent(Context c, String hint) {
        Intent intent = new Intent(c, SearchActivity.class);
        // This key must match the one read in setupViews.
        intent.putExtra("hint.extra", hint);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // This listener registration is undone in onDestroy.
        downloadManager = DownloadManager.getInstance(this);
        downloadManager.addListener(this);
        setupViews();
        // Created after setupViews and shows loading until the hot words request answers.
        pageStateView = new LoadPageManager(llSearchMain);
        pageStateView.showLoading();
        requestHotWords();
    }

    private void setupViews() {
        String tip = getIntent().getStringExtra("hint.extra");
        if (!TextUtils.isEmpty(tip)) searchEt.setHint(tip);
        //返回上一层
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the box returns to hot word mode: an empty or error page is restored,
                // the result list is hidden, and the grid and its title come back. Typing text
                // does nothing until a search is submitted.
                if (searchEt.getText().toString().length() == 0) {
                    int state = pageStateView.getState();
                    if (state == LoadPageManager.STATE_EMPTY || state == LoadPageManager.STATE_ERROR) {
                        pageStateView.restore();
                    }
                    lvList.setVisibility(View.GONE);
                    rlGames.setVisibility(View.GONE);
                    rvGrid.setVisibility(View.VISIBLE);
                    tvSearchNonTitle.setVisibility(View.VISIBLE);
                    tvContent.setText(R.string.search_none_content);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions fall through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        searchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // index 2 is the right-hand compound drawable
                Drawable drawable = searchEt.getCompoundDrawables()[2];
                // A touch hits the icon when its raw X lies within 1.5 icon widths of the box's
                // right edge; for example, a right edge of 1000 and an icon width of 40 put the
                // zone at 940 and beyond. Every touch in the zone is consumed, but only ACTION_UP
                // searches.
                if (drawable != null && motionEvent.getRawX() >= (searchEt.getRight() - drawable.getIntrinsicWidth() * 1.5)) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        performSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        rvGrid.setLayoutManager(new LinearLayoutManager(this));
        hotLabelAdapter = new HotSearchLabelAdapter(this, hotWords, this);
        rvGrid.setAdapter(hotLabelAdapter);

        // Both pull directions are enabled, and this activity handles onRefresh and onLoadMore.
        lvList.setPullRefreshEnable(true);
        lvList.setPullLoadEnable(true);
        lvList.setAutoLoadEnable(true);
        lvList.setXListViewListener(this);
        // The adapter is handed the same results Vector that requestSearch and updateTask change.
        resultAdapter = new GameListAdapter(this, results);
        lvList.setAdapter(resultAdapter);
    }

    private void performSearch() {
        //收起软键盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // An empty query fetches the hot words again instead of searching. Otherwise page 0 is
        // requested in refresh mode and the result list takes the grid's place.
        if (searchEt.getText().toString().length() == 0) {
            pageStateView.showLoading();
            requestHotWords();
        } else {
            pageStateView.showLoading();
            requestSearch(searchEt.getText().toString(), 0, refreshMode);
            rvGrid.setVisibility(View.GONE);
            tvSearchNonTitle.setVisibility(View.GONE);
            lvList.setVisibility(View.VISIBLE);
            rlGames.setVisibility(View.VISIBLE);
            tvContent.setText(R.string.search_content);
        }
    }

    private void requestHotWords() {
        NetService.getInstance(this).getSearchNone(new ResponseCallBack<List<SearchNoneBean>>() {
            @Override
            public void handleFailure(int code, String msg, Throwable throwable) {
                ToastUtil.showToast(SearchActivity.this, msg);
                // Code 1 shows an error page whose retry reloads the hot words; any other failure
                // code just restores the previous content.
                if (1 == code) {
                    pageStateView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pageStateView.showLoading();
                            requestHotWords();
                        }
                    });
                } else {
                    pageStateView.restore();
                }
            }

            @Override
            public void handleSuccess(int npi, List<SearchNoneBean> searchKeywordsBean) {
                pageStateView.restore();
                hotWords = searchKeywordsBean;
                // Only a non-null list reaches the label adapter.
                if (hotWords != null) {
                    hotLabelAdapter.setLabels(hotWords);
                    hotLabelAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestSearch(String keyword, int page, final int loadMode) {
        // Every request, including refresh and load-more pages, is reported as a search event
        // carrying the keyword.
        UmengEventUtil.onSearchClick(this, keyword);
        NetService.getInstance(SearchActivity.this).searchGames(keyword, page, ChannelUtil.getChannel(this), new ResponseCallBack<SearchBean>() {
            @Override
            public void handleSuccess(int nextPage, final SearchBean resultsBean) {
                pageStateView.restore();
                // A next page of -1 turns off pull-to-load, so the footer no longer triggers
                // onLoadMore.
                SearchActivity.this.nextPage = nextPage;
                if (SearchActivity.this.nextPage == -1) {
                    lvList.setPullLoadEnable(false);
                } else {
                    lvList.setPullLoadEnable(true);
                }

                // Stops whichever indicator started this request.
                if (loadMode == refreshMode)
                    lvList.stopRefresh();
                else
                    lvList.stopLoadMore();
                if (loadMode == refreshMode) {
                    // A refresh replaces the results; an empty first page shows the recommended
                    // games and returns before updateTask runs, so it clears loading itself.
                    results.clear();
                    if ((resultsBean.getSearch_data() == null || resultsBean.getSearch_data().size() < 1)) {
                        pageStateView.showSearchEmpty(SearchActivity.this, resultsBean.getRecommend_data(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(IssueListActivity.createIntent(SearchActivity.this));
                            }
                        });
                        resultAdapter.notifyDataSetChanged();
                        loading = false;
                        return;
                    }
                }
                // Load-more responses append to results; for example, 20 rows plus a 20-item page
                // gives 40 before the executor refreshes their download state.
                if (resultsBean.getSearch_data() != null) {
                    results.addAll(resultsBean.getSearch_data());
                    resultAdapter.notifyDataSetChanged();
                }
                // loading stays true until updateTask finishes on the executor, so no new refresh
                // or load-more starts before the state fill-in is done.
                executor.execute(updateTask);
            }

            @Override
            public void handleFailure(int code, String msg, Throwable throwable) {
                ToastUtil.showToast(SearchActivity.this, msg);
                // Code 1 offers a retry that calls onRefresh, which starts again from page 0 even
                // when a load-more page failed.
                if (1 == code) {
                    pageStateView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pageStateView.showLoading();
                            onRefresh();
                        }
                    });
                } else {
                    pageStateView.restore();
                }
                if (loadMode == refreshMode)
                    lvList.stopRefresh();
                else
                    lvList.stopLoadMore();
                SearchActivity.this.loading = false;
            }
        });
    }

    @Override
    protected void onDownloadStart(DownloadItem item, TextView textView) {
        // Starting a download hands the item to the download manager; the text view is not used.
        downloadManager.addDownload(item);
    }

    @Override
    protected void onDownloadOther(DownloadItem item, TextView textView) {
        // Any other button action stops the item's download.
        downloadManager.stopDownload(item);
    }

    @Override
    public void onLoadMore() {
        //加载更多
        if (!loading) {
            // A next page of -1 means the last response had no further page, so the footer is
            // switched off and a toast says so.
            if (nextPage != -1) {
                loading = true;
                requestSearch(searchEt.getText().toString(), nextPage, loadMoreMode);
            } else {
                //没有更多了
                lvList.setPullLoadEnable(false);
                ToastUtil.showToast(this, "没有更多了");
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            // Load-more stays off during a refresh and is re-enabled only by a successful response
            // whose next page is not -1.
            lvList.setPullLoadEnable(false);
            requestSearch(searchEt.getText().toString(), 0, refreshMode);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_gamename) {
            // The tapped label's tag is read as an int index into hotWords, which picks the game
            // whose detail page opens.
            startActivity(GameDetail2Activity.createIntent(this, hotWords.get((int) view.getTag()).getGame_id()));
        }
    }

    @Override
    protected void onDestroy() {
        downloadManager.removeListener(this);
        // Unregisters the buttons of visible download rows before the screen is destroyed.
        for (int i = 0; i < lvList.getChildCount(); ++i) {
            View childAt = lvList.getChildAt(i);
            if (childAt instanceof DownloadItemView) {
                DownloadItemView view = (DownloadItemView) childAt;
                view.unregisterButton();
            }
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<GameBean> gameBeanList) {
        // Redraws only while the result list is visible, so posts that arrive in hot word mode are
        // ignored.
        if (lvList.getVisibility() == View.VISIBLE)
            resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to a visible result list runs updateTask again, so download state and progress
        // are read afresh.
        if (lvList.getVisibility() == View.VISIBLE)
            executor.execute(updateTask);
    }
}
