/*
 * Shows the message thread of one support issue and lets the user mark it resolved or add a
 * follow-up question. initExtras reads the question id and, for the SDK action, checks the SDK
 * account against the current user; initViews then registers with EventBus, binds views and starts
 * the first load. Pull-to-refresh, the retry buttons, a successful follow-up and the EventBus
 * events all reload through loadDetail. A loading flag there keeps one request in flight, and
 * applyDetail refills the items list the adapter was built on. onDestroy undoes the EventBus
 * registration that initViews made.
 */
package com.tortenex.gamecenter.view.service;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.tortenex.gamecenter.bean.event.LoginEvent;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.login.LoginActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.gamecenter.view.service.adapter.IssueDetailAdapter;

import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SDKIssueDetailActivity extends CommonToolbarActivity implements RecyclerRefreshLayout.OnRefreshListener {

    @Bind(R.id.btn_layout)
    LinearLayout btnLayout;
    @Bind(R.id.issue_detail)
    RecyclerView issueDetail;
    /**
     * Read from the SDK_QID extra; if it is empty, loadDetail closes the screen instead of
     * requesting anything.
     */
    private String questionId;
    private String sdkUid;
    /**
     * Holds this activity so the anonymous network callbacks can pass it to ToastUtil.
     */
    private SDKIssueDetailActivity activity;
    /**
     * Wraps refreshLayout to switch between the loading, error, empty and normal content states.
     */
    private LoadPageManager loadingHelper;
    @Bind(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;
    private IssueDetailAdapter adapter;
    @Bind(R.id.tv_new_issue)
    TextView tvNewIssue;
    @Bind(R.id.tv_state)
    TextView tvState;
    /**
     * Set before a detail request and cleared in both callbacks. While it is true, further
     * loadDetail calls are dropped, so a pull-to-refresh during the first load sends no second
     * request.
     */
    private boolean loading = false;
    /**
     * The same list instance is handed to the adapter in initViews, and applyDetail changes it in
     * place, so it must not be reassigned.
     */
    private final List<IssueDetailItem> items = new Vector<>();

    /**
     * q_type of the last loaded issue, passed to CreateNewIssueActivity; it stays 0 until a load
     * succeeds.
     */
    private int questionType = 0;

    @Override
    protected void initExtras() {
        activity = this;
        questionId = getIntent().getStringExtra("SDK_QID");
        checkSdkLogin();
    }

    @Override
    public void onRefresh() {
        // Turns on the spinner itself because the EventBus handlers also call this method without
        // a user gesture.
        refreshLayout.setRefreshing(true);
        loadDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // Created after ButterKnife.bind, because it needs the bound refreshLayout.
        loadingHelper = new LoadPageManager(refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        adapter = new IssueDetailAdapter(this, items);
        issueDetail.setLayoutManager(new LinearLayoutManager(this));
        issueDetail.setAdapter(adapter);

        loadingHelper.showLoading();
        loadDetail();
    }

    public void loadDetail() {
        // With no question id there is nothing to load: the user sees a toast saying the issue no
        // longer exists, and the screen closes.
        if (TextUtils.isEmpty(questionId)) {
            ToastUtil.showToast(this, "问题不存在或已失效");
            finish();
            return;
        }

        if (!loading) {
            loading = true;
            NetService.getInstance(this).getIssueDetail(App.getCurrentUser().getUid(), questionId, new ResponseCallBack<IssueDetailBean>() {
                @Override
                public void handleSuccess(int code, IssueDetailBean issueDetailBean) {
                    // The flag is cleared first so a retry can start a new request.
                    loading = false;
                    loadingHelper.restore();
                    // ButterKnife.unbind in onDestroy nulls refreshLayout, so a response that
                    // arrives after the screen is destroyed skips the spinner.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    applyDetail(issueDetailBean);
                }

                @Override
                public void handleFailure(int errorCode, String message, Throwable throwable) {
                    loading = false;
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    ToastUtil.showToast(activity, message);
                    // Error code 1 shows the error page and any other code shows the empty page;
                    // both retry buttons show loading again and call loadDetail.
                    if (1 == errorCode) {
                        loadingHelper.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingHelper.showLoading();
                                loadDetail();
                            }
                        });
                    } else {
                        loadingHelper.showWishEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingHelper.showLoading();
                                loadDetail();
                            }
                        });
                    }
                }
            });
        }
    }

    private void applyDetail(IssueDetailBean bean) {
        // Replaces the list rather than appending to it, so a refresh does not duplicate messages:
        // 3 shown items followed by a response with 4 leaves exactly 4.
        questionType = bean.getQ_type();
        items.clear();
        for (IssueDetailBean.QuestionContentArrBean contentBean : bean.getQuestion_content_arr()) {
            IssueDetailItem item = new IssueDetailItem(contentBean);
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 is the one createNewIssue uses; the thread is reloaded only when the
        // follow-up screen reports RESULT_OK.
        if (10 == requestCode) {
            if (RESULT_OK == resultCode) {
                loadDetail();
            }
        }
    }

    // When opened from the SDK for another account, force a fresh login
    private void checkSdkLogin() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // For any other launch action, sdkUid stays null and the account check is skipped.
        if (TextUtils.equals(action, "com.tortenex.gamecenter.ISSUE_FOR_SDK")) {
            sdkUid = intent.getStringExtra("SDK_UID");
            if (!TextUtils.equals(sdkUid, App.getCurrentUser().getUid())) {
                NotLoginHandler.logout();
                startActivity(LoginActivity.newIntent(this));
            }
        }
    }

    @OnClick({R.id.tv_state, R.id.tv_new_issue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_state:
                markIssueResolved();
                break;
            case R.id.tv_new_issue:
                createNewIssue();
                break;
        }
    }

    private void createNewIssue() {
        // Request code 10 routes the result back to onActivityResult.
        startActivityForResult(CreateNewIssueActivity.newIntent(this, questionId, questionType), 10);
    }

    private void markIssueResolved() {
        // On success, thanks the user, posts IssueStateChangeEvent for other subscribers and
        // closes the screen; on failure, only the server message is shown and the screen stays
        // open.
        NetService.getInstance(this).signIssue(App.getCurrentUser().getUid(), questionId, new ResponseCallBack() {
            @Override
            public void handleSuccess(int code, Object result) {
                ToastUtil.showToast(activity, "谢谢您的反馈");
                EventBus.getDefault().post(new IssueStateChangeEvent());
                finish();
            }

            @Override
            public void handleFailure(int errorCode, String message, Throwable throwable) {
                ToastUtil.showToast(activity, message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIssueCreate(IssueCreateSuccessEvent event) {
        onRefresh();
        setResult(RESULT_OK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginEvent event) {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
