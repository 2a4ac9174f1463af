/*
 * Lists the user's messages in a paging pull-to-refresh list and opens a tapped message in a web
 * page. initData binds views, shows the loading page, takes uid from the current user when bound,
 * and requests page 1. loadMessages turns both pulls off, appends each reply to messages and
 * stores the next page, with -1 meaning none, in currentPage. The adapter is created on the first
 * non-empty result and shares the messages list. onRefresh and onLoggedIn clear that list and
 * restart from page 1.
 */
package com.tortenex.gamecenter.view.mine_message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.MinemsgSubBean;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.LoginCommonToolbarActivity;
import com.tortenex.gamecenter.view.mine_message.adapter.MinemsgAdapter;
import com.tortenex.gamecenter.view.web.WebPush;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MinemsgActivity extends LoginCommonToolbarActivity implements AdapterView.OnItemClickListener, XListView.XListViewListener {

    @Bind(R.id.mine_message_list)
    XListView minemsgListView;

    private MinemsgAdapter messageAdapter;

    private List<MinemsgSubBean> messages;
    /**
     * Next page to request: starts at 1, is updated only by successful replies, and -1 stops
     * load-more.
     */
    private int currentPage = 1;

    /**
     * Null when no user is bound; it is passed to getMineMsg unchanged.
     */
    private String uid;

    private LoadPageManager loadingHelper;

    private final int refreshType = 0;
    private final int loadMoreType = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, MinemsgActivity.class);
    }

    private void loadMessages(final int currentPage, final int type) {
        // Both pulls stay off during a request. After the reply, success or failure, refresh comes
        // back on, and load more comes back only if another page exists.
        minemsgListView.setPullLoadEnable(false);
        minemsgListView.setPullRefreshEnable(false);
        NetService.getInstance(this).getMineMsg(Integer.toString(currentPage), uid, new ResponseCallBack<List<MinemsgSubBean>>() {
            @Override
            public void handleFailure(int code, String msg, Throwable ex) {
                ToastUtil.showToast(MinemsgActivity.this, msg);
                if (type == refreshType) {
                    minemsgListView.stopRefresh();
                } else {
                    minemsgListView.stopLoadMore();
                }
                minemsgListView.setPullRefreshEnable(true);
                // On failure, currentPage is unchanged, so the next pull asks for the same page
                // again.
                if (MinemsgActivity.this.currentPage != -1) {
                    minemsgListView.setPullLoadEnable(true);
                }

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
            public void handleSuccess(int nextPage, List<MinemsgSubBean> minemsgSubBeans) {
                loadingHelper.restore();
                MinemsgActivity.this.currentPage = nextPage;
                minemsgListView.setPullRefreshEnable(true);
                if (MinemsgActivity.this.currentPage != -1) {
                    minemsgListView.setPullLoadEnable(true);
                }

                // Always appends; a refresh empties messages in onRefresh before the request, so
                // the result is a fresh list.
                messages.addAll(minemsgSubBeans);
                // If the first reply has no items, no adapter is created and an empty-state page
                // is shown; an empty later page just leaves the list as it is.
                if (messages.size() != 0) {
                    if (messageAdapter == null) {
                        // The adapter keeps the same messages list, so later addAll calls only
                        // need notifyDataSetChanged.
                        messageAdapter = new MinemsgAdapter(MinemsgActivity.this, messages);
                        minemsgListView.setAdapter(messageAdapter);
                    } else {
                        messageAdapter.notifyDataSetChanged();
                    }
                } else {
                    loadingHelper.showEmpty(R.drawable.active_empty, "暂无信息");
                }

                if (type == refreshType) {
                    minemsgListView.stopRefresh();
                } else {
                    minemsgListView.stopLoadMore();
                }
            }
        });
    }


    private void initListView() {
        // Views must be bound here, before the first use of minemsgListView.
        ButterKnife.bind(this);
        // Registration is matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        minemsgListView.setPullLoadEnable(true);
        minemsgListView.setPullRefreshEnable(true);
        minemsgListView.setXListViewListener(this);
        minemsgListView.setOnItemClickListener(this);

        loadingHelper = new LoadPageManager(minemsgListView);
        loadingHelper.showLoading();
    }

    @Override
    public void onLoadMore() {
        // With -1 no request is made; load-more is disabled and a no-more notice is shown.
        if (currentPage != -1) {
            loadMessages(currentPage, loadMoreType);
        } else {
            minemsgListView.setPullLoadEnable(false);
            ToastUtil.showToast(this, "没有更多了");
        }
    }

    @Override
    public void onRefresh() {
        // Emptying the list and notifying right away stops old rows from showing while page 1
        // loads.
        messages.clear();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loadMessages(currentPage, refreshType);
    }


    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_minemsg;
    }

    @Override
    protected void initData() {
        initListView();
        messages = new ArrayList<>();

        if (App.isBinded()) {
            uid = App.getCurrentUser().getUid();
        } else {
            uid = null;
        }

        loadMessages(currentPage, refreshType);
    }

    /**
     * A new login supplies the uid, and the list restarts from page 1 for that user.
     */
    @Override
    public void onLoggedIn() {
        uid = App.getCurrentUser().getUid();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 maps to messages[0], so the list has one row before the data and position 0
        // is not a message.
        MinemsgSubBean message = messages.get(position - 1);
        // The read flag changes only in the local list, and the row is redrawn.
        if (!message.is_read()) {
            message.setIs_read(true);
            messageAdapter.notifyDataSetChanged();
        }
        startActivity(WebPush.createPushIntent(MinemsgActivity.this, message.getMsg_url(), message.getMsg_title(), message.getMsg_id()));
        UmengEventUtil.onMyMessageClick(this, message.getMsg_title(), message.getMsg_url());
    }
}
