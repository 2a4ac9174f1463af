/*
 * Shows one issue's message thread and lets the user close the issue or add a follow-up to it.
 * initParams reads the issue id from the "qid_extra" extra. initData then registers with EventBus,
 * binds the views, puts the adapter over items, shows the loading page and calls loadIssueDetail.
 * The loading flag drops a request while one is pending. On success showDetail rebuilds items from
 * the reply; on failure an error or empty page offers a retry. The thread reloads when a follow-up
 * activity returns RESULT_OK with request code 10 or when an IssueCreateSuccessEvent arrives.
 * Closing posts IssueStateChangeEvent and finishes.
 */
package com.tortenex.gamecenter.view.service;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.IssueDetailBean;
import com.tortenex.gamecenter.bean.IssueDetailItem;
import com.tortenex.gamecenter.bean.event.IssueCreateSuccessEvent;
import com.tortenex.gamecenter.bean.event.IssueStateChangeEvent;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.service.adapter.IssueDetailAdapter;

import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IssueDetailActivity extends CommonToolbarActivity implements
        RecyclerRefreshLayout.OnRefreshListener {

    @Bind(R.id.issue_detail)
    RecyclerView issueDetail;
    @Bind(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;
    @Bind(R.id.btn_layout)
    LinearLayout btnLayout;
    @Bind(R.id.tv_new_issue)
    TextView tvNewIssue;
    @Bind(R.id.tv_state)
    TextView tvState;
    /**
     * Null or empty when the extra is missing, in which case loadIssueDetail shows a toast and
     * finishes.
     */
    private String issueId;
    private IssueDetailAdapter adapter;
    /**
     * True from sending a detail request until either callback runs; calls made meanwhile are
     * dropped.
     */
    private boolean loading = false;
    /**
     * The same list instance is handed to the adapter, so showDetail refills it in place and then
     * notifies the adapter.
     */
    private final List<IssueDetailItem> items = new Vector<>();
    /**
     * Taken from the last loaded detail and passed on to CreateNewIssueActivity; it stays 0 until
     * a load succeeds.
     */
    private int questionType;
    /**
     * Kept for the network callbacks, where "this" is the callback object rather than the
     * activity.
     */
    private IssueDetailActivity self;
    private LoadPageManager loadingHelper;

    public static Intent createIntent(Context context, String questionId) {
        Intent intent = new Intent(context, IssueDetailActivity.class);
        intent.putExtra("qid_extra", questionId);
        return intent;
    }

    private void showDetail(IssueDetailBean bean) {
        questionType = bean.getQ_type();
        // A q_state of 2 hides the button bar, and no code here shows it again, so a later reload
        // keeps it hidden.
        if (bean.getQ_state() == 2) {
            btnLayout.setVisibility(View.GONE);
        }
        // Cleared first so each load replaces the thread, one IssueDetailItem per content entry in
        // server order.
        items.clear();
        List<IssueDetailBean.QuestionContentArrBean> arr = bean.getQuestion_content_arr();
        for (IssueDetailBean.QuestionContentArrBean content : arr) {
            IssueDetailItem item = new IssueDetailItem(content);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private void startCreateIssue() {
        // Request code 10 is the one onActivityResult checks before reloading.
        startActivityForResult(CreateNewIssueActivity.newIntent(this, issueId, questionType), 10);
    }

    private void closeIssue() {
        // Sends the user id and issue id to signIssue. On success it thanks the user, broadcasts
        // IssueStateChangeEvent so IssueListFragment refreshes, and closes; on failure it only
        // shows the server's message.
        NetService.getInstance(this).signIssue(App.getCurrentUser().getUid(), issueId, new ResponseCallBack() {
            @Override
            public void handleSuccess(int index, Object data) {
                ToastUtil.showToast(self, "谢谢您的反馈");
                EventBus.getDefault().post(new IssueStateChangeEvent());
                finish();
            }

            @Override
            public void handleFailure(int errCode, String err, Throwable e) {
                ToastUtil.showToast(self, err);
            }
        });
    }

    @Override
    protected void initParams() {
        self = this;
        issueId = getIntent().getStringExtra("qid_extra");
    }

    @Override
    public void onRefresh() {
        // Turns the indicator on itself because onIssueCreate calls this directly, not only from a
        // pull gesture.
        refreshLayout.setRefreshing(true);
        loadIssueDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_detail;
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so onIssueCreate can fire for as long as
        // the activity exists.
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);
        // The manager swaps refreshLayout for loading, error or empty pages and restore brings the
        // list back.
        loadingHelper = new LoadPageManager(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        adapter = new IssueDetailAdapter(this, items);
        issueDetail.setLayoutManager(new LinearLayoutManager(this));
        issueDetail.setAdapter(adapter);

        loadingHelper.showLoading();
        loadIssueDetail();
    }

    public void loadIssueDetail() {
        if (issueId == null || issueId.equals("")) {
            ToastUtil.showToast(this, "问题不存在或已失效");
            finish();
            return;
        }

        // A dropped call leaves a pulled indicator spinning until the pending request's callback
        // clears it.
        if (!loading) {
            loading = true;
            NetService.getInstance(this).getIssueDetail(App.getCurrentUser().getUid(),
                    issueId, new ResponseCallBack<IssueDetailBean>() {
                        @Override
                        public void handleSuccess(int index, IssueDetailBean detail) {
                            loading = false;
                            // The loading page is cleared before the null check, so this runs even
                            // after the views are unbound.
                            loadingHelper.restore();
                            // Null check because ButterKnife.unbind in onDestroy clears bound
                            // views before a late callback can arrive, and showDetail needs them.
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                                showDetail(detail);
                            }
                        }

                        @Override
                        public void handleFailure(int errCode, String err, Throwable e) {
                            loading = false;
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            ToastUtil.showToast(self, err);
                            // Error code 1 gets the error page, and any other code gets the empty
                            // page; both retry buttons show loading and reload.
                            if (1 == errCode) {
                                loadingHelper.showError(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingHelper.showLoading();
                                        loadIssueDetail();
                                    }
                                });
                            } else {
                                loadingHelper.showWishEmpty(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadingHelper.showLoading();
                                        loadIssueDetail();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from startCreateIssue reloads; other results leave the thread
        // as it is.
        if (10 == requestCode && RESULT_OK == resultCode) {
            loadIssueDetail();
        }
    }

    @OnClick({R.id.tv_state, R.id.tv_new_issue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_state:
                closeIssue();
                break;
            case R.id.tv_new_issue:
                startCreateIssue();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops event callbacks from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Unbinding nulls the bound views, which is what the null checks in the detail callbacks
        // test for.
        ButterKnife.unbind(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread, so onRefresh can touch the views whatever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssueCreate(IssueCreateSuccessEvent event) {
        onRefresh();
    }
}
