/*
 * Shows the current user's issues as a paged XListView. A pull to refresh reloads page 0 and
 * replaces the list, and a load-more asks for nextPage and appends. The index in a success reply
 * becomes the next page to request, with -1 meaning there are no more. The fragment listens on
 * EventBus from onCreate to onDestroy. Issue-created and state-changed events both trigger a
 * refresh. Views are bound in onCreateView and unbound in onDestroyView, and each network callback
 * returns early when lvIssueList is null.
 */
package com.tortenex.gamecenter.view.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.IssueListBean;
import com.tortenex.gamecenter.bean.event.IssueCreateSuccessEvent;
import com.tortenex.gamecenter.bean.event.IssueStateChangeEvent;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.service.adapter.IssueListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IssueListFragment extends Fragment implements XListView.XListViewListener {

    @Bind(R.id.lv_issue_list)
    XListView lvIssueList;
    private IssueListAdapter adapter;
    /**
     * The same list is passed to adapter.setData after every load, cleared only for a refresh.
     */
    private List<IssueListBean.QuestionArrBean> questions = new ArrayList<>();
    /**
     * Starts at 0. For example, if page 0 replies with index 1, the next load-more asks for page
     * 1, and if that replies with -1, load-more is turned off.
     */
    private int nextPage = 0;
    // 刷新类型
    private final int refreshType = 0;
    // 加载更多
    private final int loadMoreType = 1;
    /**
     * While true, further loadIssues calls are dropped, so a pull during a pending request only
     * stops its refresh indicator.
     */
    private boolean loading = false;
    /**
     * Wraps lvIssueList so the list can be swapped for loading, error or empty pages; restore
     * brings it back.
     */
    private LoadPageManager loadingHelper;

    /**
     * The page is sent as given. The type decides whether the reply replaces or extends questions
     * and which indicator is stopped.
     */
    private void loadIssues(final int page, final int type) {
        if (!loading) {
            loading = true;
            NetService.getInstance(getContext()).getIssueList(App.getCurrentUser().getUid(), page, new ResponseCallBack<IssueListBean>() {
                @Override
                public void handleSuccess(int index, IssueListBean result) {
                    // The view is unbound when the user left before the reply.
                    if (lvIssueList == null) {
                        return;
                    }
                    loadingHelper.restore();
                    loading = false;
                    // The reply's index, not page + 1, decides what the next load-more asks for.
                    nextPage = index;
                    if (-1 == nextPage) {
                        lvIssueList.setPullLoadEnable(false);
                    } else {
                        lvIssueList.setPullLoadEnable(true);
                    }
                    // A refresh clears first, so page 0 replaces the list, while a load-more
                    // appends after the rows already shown.
                    if (type == refreshType) {
                        questions.clear();
                    }
                    questions.addAll(result.getQuestion_arr());
                    adapter.setData(questions);
                    if (type == refreshType) {
                        lvIssueList.stopRefresh();
                    } else {
                        lvIssueList.stopLoadMore();
                    }
                }

                @Override
                public void handleFailure(int errCode, String err, Throwable e) {
                    if (lvIssueList == null) {
                        return;
                    }
                    // The indicator for the kind of load that ran is stopped, so a failed
                    // load-more does not stop a refresh or the reverse.
                    if (type == refreshType) {
                        lvIssueList.stopRefresh();
                    } else {
                        lvIssueList.stopLoadMore();
                    }
                    loading = false;
                    // Error code 1 shows an error page whose retry reloads page 0. Any other
                    // failure of a refresh shows the no-issues empty page; a failed load-more keeps
                    // the list.
                    if (1 == errCode) {
                        ToastUtil.showToast(getContext(), err);
                        loadingHelper.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingHelper.showLoading();
                                loadIssues(0, refreshType);
                            }
                        });
                    } else if (type == refreshType) {
                        loadingHelper.showCommonEmpty("您尚未提交过问题", "", R.drawable.empty_issue_img, null);
                    }
                }
            });
        } else if (type == refreshType) {
            // A pulled refresh dropped here would leave its indicator spinning.
            lvIssueList.stopRefresh();
        }
    }

    private void initViews() {
        lvIssueList.setPullRefreshEnable(true);
        // Load-more stays off until a successful reply reports a page other than -1.
        lvIssueList.setPullLoadEnable(false);// pull load more off.
        lvIssueList.setAutoLoadEnable(false);// Automatic loading turn off.
        lvIssueList.setXListViewListener(this);

        adapter = new IssueListAdapter(getContext());
        lvIssueList.setAdapter(adapter);
        loadingHelper = new LoadPageManager(lvIssueList);
        // Each new view starts with its own page-0 load.
        loadIssues(0, refreshType);
    }

    @Override
    public void onLoadMore() {
        // The check covers a load-more that arrives after the last page was reached, turning the
        // control off and telling the user.
        if (nextPage != -1) {
            loadIssues(nextPage, loadMoreType);
        } else {
            lvIssueList.setPullLoadEnable(false);
            ToastUtil.showToast(getContext(), "没有更多了");
        }
    }

    @Override
    public void onRefresh() {
        // Load-more is off during a refresh and turned back on only by a success whose index is
        // not -1, so a failed refresh leaves it off.
        lvIssueList.setPullLoadEnable(false);
        loadIssues(0, refreshType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView ties the subscription to the fragment's
        // whole life, matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_issue_list, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls lvIssueList, which is what the early returns in the loadIssues callbacks
        // test for.
        ButterKnife.unbind(this);
    }

    /**
     * MAIN mode delivers on the UI thread, which onRefresh needs because it changes the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssueCreate(IssueCreateSuccessEvent event) {
        onRefresh();
    }

    /**
     * IssueDetailActivity posts this after signIssue succeeds, so the list picks up the issue's
     * new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssueStateChange(IssueStateChangeEvent event) {
        onRefresh();
    }
}
