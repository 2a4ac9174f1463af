/*
 * The activity shows a paged, pull-to-refresh list of H5 games for the app's channel. initViews
 * binds the views, configures the list, shows loading and starts the first load. Pulls then go
 * through onRefresh or onLoadMore into loadData. Each reply updates nextPage and refills the
 * gameList that the adapter shows.
 */
package com.tortenex.gamecenter.view.h5game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.H5GameBean;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.base.LoginCommonToolbarActivity;
import com.tortenex.gamecenter.view.h5game.adapter.H5GameAdapter;
import com.tortenex.userinfolibrary.net.ChannelUtil;

import java.util.List;
import java.util.Vector;

public class H5GameListActivity extends LoginCommonToolbarActivity implements XListView.XListViewListener {
    /**
     * refreshType doubles as a page number: onRefresh passes it as both page and mode, so a
     * refresh requests page 0.
     */
    private final int refreshType = 0;
    private final int loadMoreType = 1;

    @Bind(R.id.back_image_view)
    ImageView backImageView;
    @Bind(R.id.title_text_view)
    TextView titleTextView;
    @Bind(R.id.h5_game_list)
    XListView h5GameList;

    /**
     * Page for the next load-more, taken from each successful reply; -1 means there are no more
     * pages.
     */
    private int nextPage = 0;
    private boolean isLoading = false;
    /**
     * The adapter shares this list, which is only cleared and refilled in place.
     */
    private List<H5GameBean> gameList = new Vector<>();
    private H5GameAdapter h5GameAdapter;

    private LoadPageManager statusLayout;

    /**
     * Overlapping calls are dropped while isLoading is set (a dropped refresh stops its pull).
     * Refresh mode clears the list before adding results, and load-more appends.
     */
    private void loadData(final int page, final int loadMode) {
        if (!isLoading) {
            isLoading = true;
            // The request is keyed by page and by the channel from ChannelUtil.
            NetService.getInstance(this).getH5Games(page, ChannelUtil.getChannel(this), new ResponseCallBack<List<H5GameBean>>() {
                @Override
                public void handleSuccess(int next, List<H5GameBean> result) {
                    statusLayout.restore();
                    isLoading = false;
                    nextPage = next;
                    // For example, next = -1 turns pull-to-load off, and any other value turns it
                    // back on.
                    if (nextPage == -1) {
                        h5GameList.setPullLoadEnable(false);
                    } else {
                        h5GameList.setPullLoadEnable(true);
                    }
                    if (loadMode == refreshType) {
                        gameList.clear();
                    }
                    gameList.addAll(result);
                    h5GameAdapter.notifyDataSetChanged();
                    if (loadMode == refreshType) {
                        h5GameList.stopRefresh();

                    } else {
                        h5GameList.stopLoadMore();
                    }
                }

                @Override
                public void handleFailure(int code, String message, Throwable throwable) {
                    isLoading = false;
                    ToastUtil.showToast(H5GameListActivity.this, message);
                    if (loadMode == refreshType) {
                        h5GameList.stopRefresh();
                    } else {
                        h5GameList.stopLoadMore();
                    }
                    // The full-page error view appears only when code is 1. Otherwise the current
                    // list stays with just the toast.
                    if (1 == code) {
                        statusLayout.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusLayout.showLoading();
                                onRefresh();
                            }
                        });
                    } else {
                        statusLayout.restore();
                    }
                }
            });
        } else if (loadMode == refreshType) {
            h5GameList.stopRefresh();
        }
    }

    private void setupViews() {
        h5GameList.setPullRefreshEnable(true);
        h5GameList.setPullLoadEnable(true);
        h5GameList.setAutoLoadEnable(true);
        h5GameList.setXListViewListener(this);
        h5GameAdapter = new H5GameAdapter(this, gameList);
        h5GameList.setAdapter(h5GameAdapter);

        titleTextView.setText("H5专区");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onLoadMore() {
        // At nextPage -1, no request is made: load-more is turned off and the "no more" toast
        // appears.
        if (nextPage != -1) {
            loadData(nextPage, loadMoreType);
        } else {
            h5GameList.setPullLoadEnable(false);
            ToastUtil.showToast(H5GameListActivity.this, "没有更多了");
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until a successful reply sets it again from 'next'.
        h5GameList.setPullLoadEnable(false);
        loadData(refreshType, refreshType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_game_list;
    }

    @Override
    public void onLoggedIn() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        setupViews();
        statusLayout = new LoadPageManager(h5GameList);
        statusLayout.showLoading();
        loadData(nextPage, refreshType);
    }
}
