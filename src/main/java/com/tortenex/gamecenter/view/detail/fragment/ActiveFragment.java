/*
 * Shows a paged list of activities for one game and loads more pages as the user scrolls.
 * initViews builds the list and adapter, sends the first request and puts the LoadPageManager into
 * its loading view. Every fetch goes through requestActives, whether it comes from the first load,
 * onRefresh, onLoadMore, setGameId or the retry view. Its reply stores nextPage, turns load-more
 * on or off, replaces or appends the adapter's rows according to mode, and ends the spinner for
 * that mode.
 */
package com.tortenex.gamecenter.view.detail.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.ActiveBean;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.detail.adapter.ActiveAdapter;
import com.tortenex.gamecenter.view.detail.adapter.ActiveDecoration;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class ActiveFragment extends SupportFragment implements XRecyclerView.LoadingListener {

    /**
     * Mode flags passed to requestActives. refreshMode replaces the adapter data and ends with
     * refreshComplete; loadMoreMode appends and ends with loadMoreComplete.
     */
    private final int refreshMode = 0;
    private final int loadMoreMode = 1;

    /**
     * Read from the "game_id" argument in onCreate and replaced by setGameId; it is sent with
     * every list request.
     */
    private String gameId;
    /**
     * Holds the page number from the last successful response. -1 means no further pages, and onLoadMore()
     * then stops paging instead of sending a request.
     */
    private int nextPage = 0;
    private XRecyclerView listView;
    private ActiveAdapter adapter;
    private LoadPageManager stateHelper;

    /**
     * @param gameId 游戏ID
     */
    public static ActiveFragment newInstance(String gameId) {
        ActiveFragment fragment = new ActiveFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putString("game_id", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = getArguments().getString("game_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_active, container, false);
        initViews(view);
        return view;
    }

    /**
     * 请求列表
     *
     * @param page 页数
     * @param mode 请求模式
     */
    private void requestActives(final int page, final int mode) {
        NetService.getInstance(_mActivity).getActiveList(page, gameId, new ResponseCallBack<List<ActiveBean>>() {
            @Override
            public void handleSuccess(int npi, List<ActiveBean> list) {
                // Restoring first lets the list replace any loading, error or empty view left by
                // an earlier state.
                stateHelper.restore();
                // For example, a reply with npi 3 makes the next onLoadMore request page 3.
                nextPage = npi;
                if (nextPage == -1) {
                    listView.setLoadingMoreEnabled(false);
                } else {
                    listView.setLoadingMoreEnabled(true);
                }
                // Refresh replaces rather than appends, so reloading from page 1 does not
                // duplicate rows.
                if (mode == refreshMode) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Only the indicator for the mode that started this request is ended.
                if (mode == refreshMode) {
                    listView.refreshComplete();
                } else {
                    listView.loadMoreComplete();
                }
            }

            @Override
            public void handleFailure(int code, String message, Throwable t) {
                // A failure also ends the matching indicator before any state view is shown.
                if (mode == refreshMode) {
                    listView.refreshComplete();
                } else {
                    listView.loadMoreComplete();
                }
                // Code 1 shows the server message and a retry view that restarts from page 1
                // through onRefresh(). Any other code shows the empty placeholder, which has no retry.
                if (1 == code) {
                    ToastUtil.showToast(_mActivity, message);
                    stateHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stateHelper.showLoading();
                            ActiveFragment.this.onRefresh();
                        }
                    });
                } else {
                    stateHelper.showEmpty(R.drawable.active_empty, "暂无活动");
                }
            }
        });
    }

    /**
     * 初始化view
     *
     * @param root 根视图
     */
    private void initViews(View root) {
        listView = (XRecyclerView) root.findViewById(R.id.active_list);

        // Pull-to-refresh is off, so onRefresh runs only from the retry view or a direct call.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.addItemDecoration(new ActiveDecoration());
        adapter = new ActiveAdapter();
        listView.setAdapter(adapter);
        // The first request passes nextPage, still 0 here, whereas onRefresh() refreshes from page 1.
        requestActives(nextPage, refreshMode);

        stateHelper = new LoadPageManager(listView);

        stateHelper.showLoading();
    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Load-more is enabled again because an earlier reply of -1, or onLoadMore, may have
        // turned it off.
        listView.setLoadingMoreEnabled(true);
        requestActives(1, refreshMode);
    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        // A nextPage of -1 turns load-more off and shows a toast instead of sending a request.
        if (nextPage != -1) {
            requestActives(nextPage, loadMoreMode);
        } else {
            listView.setLoadingMoreEnabled(false);
            ToastUtil.showToast(_mActivity, "没有更多了");
        }
    }

    /**
     * Reloads from page 0, as the first load does. This needs stateHelper, so it only works after
     * onCreateView has run.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
        stateHelper.showLoading();
        requestActives(0, refreshMode);
    }
}
