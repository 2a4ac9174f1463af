/*
 * Shows a game's gift packs as a paged list and lets a logged-in user claim gift codes.
 * requestGifts handles paging in the same way as the activity list, sending the current user's uid
 * with each request; a first page with no items switches to the empty placeholder. onGrabClick
 * checks whether the account is bound, then calls getGrab or getOtherGrab depending on the item. A
 * returned code is shown in one dialog that initViews builds and every claim reuses; its copy
 * button puts the code on the clipboard. As a LoginFragment, it reloads the list in onLoggedIn.
 */
package com.tortenex.gamecenter.view.detail.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GiftDetailListBean;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.ClipboardUtil;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.LoginFragment;
import com.tortenex.gamecenter.view.detail.adapter.GiftDetailAdapter;
import com.tortenex.gamecenter.view.detail.adapter.GiftDetailDecoration;
import com.tortenex.gamecenter.view.login.NotLoginHandler;

public class GiftFragment extends LoginFragment implements XRecyclerView.LoadingListener, GiftDetailAdapter.GrabClickListener {

    private final int refreshMode = 0;
    private final int loadMoreMode = 1;

    private String gameId;
    /**
     * Used by onGrabClick to send a user who is not bound to the login screen.
     */
    private NotLoginHandler loginTip = new NotLoginHandler();

    /**
     * Works as in the activity list: it holds the page number from the last reply, and -1 means
     * there are no more pages.
     */
    private int nextPage = 0;
    private XRecyclerView listView;
    private GiftDetailAdapter adapter;
    private LoadPageManager stateHelper;
    /**
     * The dialog and its two text views are created once in initViews and reused for every code.
     */
    private Dialog codeDialog;
    private TextView codeView;
    private TextView copyButton;

    /**
     * @param gameId 游戏ID
     */
    public static GiftFragment newInstance(String gameId) {
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putString("gameid", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = getArguments().getString("gameid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gift_4_detail, container, false);
        initViews(view);
        return view;
    }

    /**
     * 请求列表
     *
     * @param page 页数
     * @param mode 请求模式
     */
    private void requestGifts(final int page, final int mode) {
        // Each page request carries the current user's uid as well as the page and gameId.
        NetService.getInstance(_mActivity).getGiftDetailList(App.getCurrentUser().getUid(), page, gameId, new ResponseCallBack<GiftDetailListBean>() {
            @Override
            public void handleSuccess(int npi, GiftDetailListBean list) {
                stateHelper.restore();
                nextPage = npi;
                if (nextPage == -1) {
                    listView.setLoadingMoreEnabled(false);
                } else {
                    listView.setLoadingMoreEnabled(true);
                }
                if (mode == refreshMode) {
                    // On refresh, an empty grab list shows the empty placeholder and leaves the
                    // adapter as it was.
                    if (list.getGrab_list().size() == 0) {
                        stateHelper.showEmpty(R.drawable.active_empty, "暂无礼包");
                    } else {
                        adapter.setGrabs(list.getGrab_list());
                    }
                } else {
                    // In load-more mode the page is appended even if it is empty.
                    adapter.addGrabs(list.getGrab_list());
                }
                if (mode == refreshMode) {
                    listView.refreshComplete();
                } else {
                    listView.loadMoreComplete();
                }
            }

            @Override
            public void handleFailure(int code, String message, Throwable t) {
                // Every failure shows the server message first. Only code 1 adds a retry, which
                // reloads from page 1 through onRefresh().
                ToastUtil.showToast(_mActivity, message);
                if (mode == refreshMode) {
                    listView.refreshComplete();
                } else {
                    listView.loadMoreComplete();
                }
                if (1 == code) {
                    stateHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stateHelper.showLoading();
                            GiftFragment.this.onRefresh();
                        }
                    });
                } else {
                    stateHelper.showEmpty(R.drawable.active_empty, "暂无礼包");
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        listView.setLoadingMoreEnabled(true);
        requestGifts(1, refreshMode);
    }

    protected void initViews(View root) {
        // Only the TextView inside the dialog's view is kept, and this one dialog is reused for
        // every code that is received.
        View dialogView = LayoutInflater.from(_mActivity).inflate(R.layout.gift_code_show, null);
        this.codeView = (TextView) dialogView.findViewById(R.id.gift_code);
        copyButton = (TextView) dialogView.findViewById(R.id.cpoy_btn);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.onEvent(_mActivity, "APP_CLICK_EVENT_COPY_GIFT_CODE");
                // Removes the "礼包码：" label that codeView shows before the code, so only the code
                // itself is copied; for example, "礼包码：ABC" becomes "ABC".
                ClipboardUtil.copyToClipboard(GiftFragment.this.codeView.getText().toString().replace("礼包码：", ""), _mActivity);
                ToastUtil.showToast(_mActivity, "已复制至剪贴板");
                codeDialog.dismiss();
            }
        });
        // The transparent window background lets the layout's own background show, and
        // setCancelable lets the back key close the dialog.
        codeDialog = new Dialog(_mActivity, R.style.GiftDialogStyle);
        codeDialog.setContentView(dialogView);
        codeDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(_mActivity, android.R.color.transparent));
        codeDialog.setCancelable(true);

        LayoutInflater.from(_mActivity).inflate(R.layout.list_head_empty, null);
        listView = (XRecyclerView) root.findViewById(R.id.gift_detail_list);

        // Pull-to-refresh is off; reloads come from the retry view, onLoggedIn and setGameId.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.addItemDecoration(new GiftDetailDecoration());
        adapter = new GiftDetailAdapter(this);
        listView.setAdapter(adapter);
        // The first request passes page 0, while onRefresh() and onLoggedIn reload from page 1.
        requestGifts(nextPage, refreshMode);

        stateHelper = new LoadPageManager(listView);
        stateHelper.showLoading();
    }

    @Override
    public void onGrabClick(GiftDetailListBean.GrabListBean bean) {
        UmengEventUtil.onEvent(_mActivity, "APP_CLICK_EVENT_GET_GIFT");
        // An account that is not bound is sent to login, and onLoggedIn then reloads the list.
        if (App.isBinded()) {
            // When isGrab_ketao is false, getGrab is called with the user's token; otherwise
            // getOtherGrab is called without it. Each path has its own failure toast.
            if (!bean.isGrab_ketao()) {
                NetService.getInstance(_mActivity).getGrab(App.getCurrentUser().getUid(), bean.getGrab_id(), App.getCurrentUser().getToken(),new ResponseCallBack<String>() {
                    @Override
                    public void handleSuccess(int npi, String giftCode) {
                        // An empty code counts as a failure even though the request itself
                        // succeeded.
                        if (TextUtils.isEmpty(giftCode)) {
                            ToastUtil.showToast(_mActivity, "领取失败");
                        } else {
                            // Any dialog still showing is cancelled before its text is replaced
                            // and it is shown again.
                            if (codeDialog.isShowing()) {
                                codeDialog.cancel();
                            }
                            // Html.fromHtml turns the font tag into a coloured span, so the label
                            // is coloured and the code follows it as plain text.
                            codeView.setText(Html.fromHtml("<font color='#f44336'>礼包码：</font>" + giftCode));
                            codeDialog.show();
                            // The window attributes are set after show(), and showCodeDialog
                            // centres the window and sizes it to its content.
                            showCodeDialog();
                        }
                    }

                    @Override
                    public void handleFailure(int code, String message, Throwable t) {
                        ToastUtil.showToast(_mActivity, message);
                    }
                });
            } else {
                NetService.getInstance(_mActivity).getOtherGrab(App.getCurrentUser().getUid(), bean.getGrab_id(), new ResponseCallBack<String>() {
                    @Override
                    public void handleSuccess(int npi, String giftCode) {
                        // Same handling as getGrab: an empty code gives a toast, and a non-empty
                        // one is shown in the reused dialog.
                        if (TextUtils.isEmpty(giftCode)) {
                            ToastUtil.showToast(_mActivity, "淘号失败");
                        } else {
                            if (codeDialog.isShowing()) {
                                codeDialog.cancel();
                            }
                            codeView.setText(Html.fromHtml("<font color='#f44336'>礼包码：</font>" + giftCode));
                            codeDialog.show();
                            showCodeDialog();
                        }
                    }

                    @Override
                    public void handleFailure(int code, String message, Throwable t) {
                        ToastUtil.showToast(_mActivity, message);
                    }
                });
            }
        } else {
            loginTip.redirectToLogin(_mActivity);
        }

    }

    /**
     * 加载
     */
    @Override
    public void onLoadMore() {
        // A nextPage of -1 turns load-more off and shows a toast instead of sending a request.
        if (nextPage != -1) {
            requestGifts(nextPage, loadMoreMode);
        } else {
            listView.setLoadingMoreEnabled(false);
            ToastUtil.showToast(_mActivity, "没有更多了");
        }

    }

    /**
     * Reloads from page 0 for the new game. This needs stateHelper, so it must run after
     * initViews.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
        stateHelper.showLoading();
        requestGifts(0, refreshMode);
    }

    /**
     * The list is reloaded from page 1 so that it is requested with the newly logged-in user's
     * uid.
     */
    @Override
    public void onLoggedIn() {
        ToastUtil.showToast(_mActivity, "登陆成功");
        stateHelper.showLoading();
        onRefresh();
    }

    /**
     * Centres the code dialog's window and sizes it to wrap its content. It is called after show()
     * in both claim paths.
     */
    public void showCodeDialog() {
        WindowManager.LayoutParams lp = codeDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        codeDialog.getWindow().setAttributes(lp);
    }
}
