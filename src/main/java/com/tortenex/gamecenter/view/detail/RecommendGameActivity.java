/*
 * Shows a list of recommended games fetched from the network in a RecyclerView. initViews binds
 * the views, attaches a RecommendGameAdapter, covers the list with a loading state through
 * LoadPageManager and starts the request. On success the loading state is removed and the adapter
 * receives the game info. On failure a toast shows the message and, for code 1, an error page with
 * a retry action replaces the list. Views are unbound in onDestroy.
 */
package com.tortenex.gamecenter.view.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.RecommendGameAdapter;
import com.tortenex.gamecenter.bean.RecommendGameBean;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;

/**
 * 推荐游戏界面
 */
public class RecommendGameActivity extends CommonToolbarActivity {


    /**
     * Bound by ButterKnife.bind in initViews and released by ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.recommend_list)
    RecyclerView recommendList;
    private RecommendGameAdapter adapter;
    private LoadPageManager loadState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_game;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before any use of recommendList below, since the field is only set by
        // this call.
        ButterKnife.bind(this);
        adapter = new RecommendGameAdapter();
        recommendList.setLayoutManager(new LinearLayoutManager(this));
        recommendList.setAdapter(adapter);
        // The manager is built around the list, so it needs the RecyclerView already bound and set
        // up.
        loadState = new LoadPageManager(recommendList);
        loadState.showLoading();
        loadRecommendGames();

    }

    private void loadRecommendGames() {
        NetService.getInstance(this).getRecommendGame(new ResponseCallBack<RecommendGameBean>() {

            @Override
            public void handleSuccess(int page, RecommendGameBean entities) {
                loadState.restore();
                adapter.setGameInfos(entities.getGameInfo());
            }

            @Override
            public void handleFailure(int code, String s, Throwable e) {
                ToastUtil.showToast(RecommendGameActivity.this,s);
                // Only code 1 offers the retry page; any other failure code just removes the
                // loading state and leaves the list as it was.
                if (1==code){
                    loadState.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry follows the same order as initViews: show loading, then
                            // request.
                            loadState.showLoading();
                            loadRecommendGames();
                        }
                    });
                }else {
                    loadState.restore();
                }
            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
