/*
 * Searches H5 games by the text in searchEt and lists the results in a pull-to-refresh XListView
 * through H5GameAdapter. The search button, the keyboard's search action and pull-to-refresh all
 * start a refresh from page 0; pulling up loads the page number the previous response returned.
 * Each call goes through searchGames, which uses `requesting` to allow one request at a time. A
 * refresh that finds nothing shows an empty page listing recommended games converted to GameBean.
 */
package com.tortenex.gamecenter.view.h5game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.bean.H5GameBean;
import com.tortenex.gamecenter.bean.H5GameSearchBean;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.h5game.adapter.H5GameAdapter;
import com.tortenex.gamecenter.view.service.IssueListActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchH5gameActivity extends BaseDownloadActivity implements XListView.XListViewListener {
    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.search_btn)
    ImageView searchBtn;
    private LoadPageManager loadingView;
    /**
     * Holds the callback's code after each success: the page to request next, or -1 when there are
     * no more pages.
     */
    private int nextPage = 0;
    /**
     * The mode picks which pull indicator to stop and whether results replace the list (refresh)
     * or are appended to it (load more).
     */
    private final int refreshMode = 0;
    private final int loadMoreMode = 1;
    @Bind(R.id.lv_search_h5game)
    XListView lvSearchH5game;
    private H5GameAdapter adapter;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough for the list
     * to show changes.
     */
    private List<H5GameBean> searchResults = new ArrayList<>();


    /**
     * True while a search is in flight. Further search, refresh or load-more calls are dropped,
     * their pull stopped, until a callback clears it.
     */
    private boolean requesting = false;

    /**
     * Turns a search hit into the GameBean the empty page takes: the H5 game URL goes into the
     * download URL and the webgame flag is set to 1.
     */
    private GameBean toGameBean(H5GameBean h5GameBean) {
        GameBean gameBean = new GameBean();
        gameBean.setIcon(h5GameBean.getIcon());
        gameBean.setGame_id(h5GameBean.getGame_id());
        gameBean.setGame_name(h5GameBean.getGame_name());
        gameBean.setGame_desc(h5GameBean.getGame_desc());
        gameBean.setApp_id(h5GameBean.getApp_id());
        gameBean.setDownload_url(h5GameBean.getH5game_url());
        gameBean.setWebgame(1);
        return gameBean;
    }

    private void searchGames(int page, final int mode) {
        if (requesting) {
            if (mode == refreshMode) {
                lvSearchH5game.stopRefresh();
            } else {
                lvSearchH5game.stopLoadMore();
            }
            return;
        }
        // The query is logged as an analytics event once for each request that is actually sent.
        UmengEventUtil.onH5SearchClick(this, searchEt.getText().toString());
        requesting = true;
        NetService.getInstance(this).searchH5Games(page, searchEt.getText().toString(), App.getCurrentUser().getUid(), new ResponseCallBack<H5GameSearchBean>() {

            @Override
            public void handleSuccess(int code, final H5GameSearchBean response) {
                loadingView.restore();
                requesting = false;

                List<H5GameBean> games = response.getSearch_data();
                // The success code is used as the next page number; for example, 2 makes the next
                // load-more ask for page 2, and -1 turns load-more off.
                nextPage = code;
                if (nextPage == -1) {
                    lvSearchH5game.setPullLoadEnable(false);
                } else {
                    lvSearchH5game.setPullLoadEnable(true);
                }

                if (mode == refreshMode) {
                    lvSearchH5game.stopRefresh();
                } else {
                    lvSearchH5game.stopLoadMore();
                }

                // A refresh always empties the list first; if it then got no games, the
                // recommendations go to the empty page and the method returns before notifying the
                // adapter.
                if (mode == refreshMode) {
                    searchResults.clear();
                    if (games == null || games.size() < 1) {
                        List<GameBean> recommends = new ArrayList<>();
                        if (null != response.getRecommend_data() && response.getRecommend_data().size() > 0) {
                            for (H5GameBean h5GameBean : response.getRecommend_data()) {
                                recommends.add(toGameBean(h5GameBean));
                            }
                        }

                        loadingView.showSearchEmpty(SearchH5gameActivity.this, recommends, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(IssueListActivity.createIntent(SearchH5gameActivity.this));
                            }
                        });
                        return;
                    }
                }

                // In both modes the new games are appended; a null list adds nothing but still
                // refreshes the adapter.
                if (games != null) {
                    searchResults.addAll(games);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFailure(int code, String msg, Throwable throwable) {
                requesting = false;
                ToastUtil.showToast(SearchH5gameActivity.this, msg);
                if (mode == refreshMode) {
                    lvSearchH5game.stopRefresh();
                } else {
                    lvSearchH5game.stopLoadMore();
                }

                // Code 1 shows an error page whose retry runs a full refresh; any other failure
                // code just restores the list.
                if (1 == code) {
                    loadingView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            onRefresh();
                        }
                    });
                } else {
                    loadingView.restore();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Asks for the stored next page; once it is -1 the pull is turned off and a "no more"
        // toast is shown instead.
        if (nextPage != -1)
            searchGames(nextPage, loadMoreMode);
        else {
            lvSearchH5game.setPullLoadEnable(false);
            ToastUtil.showToast(this, "没有更多了");
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off during a refresh until the response turns it back on for a page
        // other than -1.
        lvSearchH5game.setPullLoadEnable(false);
        searchGames(0, refreshMode);
    }

    protected void setupViews() {
        ButterKnife.bind(this);
        // The loading, error and empty pages are drawn over the list itself.
        loadingView = new LoadPageManager(lvSearchH5game);

        // Starts with refresh on and load-more off, and load-more only happens when the user
        // pulls; the first response decides whether load-more is turned on.
        lvSearchH5game.setPullRefreshEnable(true);
        lvSearchH5game.setPullLoadEnable(false);
        lvSearchH5game.setAutoLoadEnable(false);
        lvSearchH5game.setXListViewListener(this);

        adapter = new H5GameAdapter(this, searchResults);
        lvSearchH5game.setAdapter(adapter);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                searchGames(0, refreshMode);
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadingView.showLoading();
                    searchGames(0, refreshMode);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because ButterKnife.bind looks the views up in
        // it.
        setContentView(R.layout.activity_search_h5game);
        setupViews();
    }
}
