/*
 * Runs a daily sign-in screen. It fetches the user's sign-in state, shows a ticker of recent
 * red-packet wins, header counts and a five-column grid of days, and lets the user sign today,
 * make up a missed day or open a day's red packet. Every result or warning appears in one shared
 * Dialog whose content view is swapped before it is shown. A tap stores the chosen day in
 * selectedSign and doSign sends it; on success the kind of dialog follows that day's status, a
 * coin-changed event is posted and the info is loaded again. A share button in the result dialogs
 * opens a share screen, and a successful share is reported to the server.
 */
package com.tortenex.gamecenter.view.events;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.SignInfoBean;
import com.tortenex.gamecenter.bean.SignInfoBean.ShowArrBean;
import com.tortenex.gamecenter.bean.SignInfoBean.SignArrBean;
import com.tortenex.gamecenter.bean.SignResponseBean;
import com.tortenex.gamecenter.bean.event.QxzCoinChangedEvent;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.share.Share2Activity;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.events.adapter.SignAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignActivity extends CommonToolbarActivity implements View.OnClickListener {
    private SignAdapter signAdapter;
    private SignInfoBean signInfo;
    /**
     * Day being signed. onClick sets it before calling doSign or before showing the make-up
     * confirmation, and the sign response reads it to pick which dialog to show.
     */
    private SignArrBean selectedSign;
    /**
     * One dialog serves every popup; each show method replaces its content view, so only one popup
     * can be on screen at a time.
     */
    private Dialog popupDialog;
    private LoadPageManager statusHelper;
    private View coinPopView;
    private View awardPopView;
    private View replenishPopView;
    private View replenishRulePopView;
    private View replenishWarningPopView;
    private View needReplenishPopView;
    private View invalidPopView;
    /**
     * Ticker text is built on an IO thread and then read on the main thread. It is reset to empty
     * before each build.
     */
    private StringBuffer showArrBuffer = new StringBuffer();
    /**
     * True from the start of the request until the views are filled. onClick ignores every tap
     * while it is set.
     */
    private boolean loadingInfo = false;
    /**
     * Blocks a second sign request while one is pending, so a double tap cannot sign twice.
     */
    private boolean signing = false;
    /**
     * Index in sign_arr of selectedSign, set alongside it.
     */
    private int selectedIndex = 0;
    @Bind(R.id.rv_sign_table) RecyclerView rvSignTable;
    @Bind(R.id.scroll_view) NestedScrollView scrollView;
    @Bind(R.id.tv_coin_sum) TextView tvCoinSum;
    @Bind(R.id.tv_online_time) TextView tvOnlineTime;
    @Bind(R.id.tv_replenish_count) TextView tvReplenishCount;
    @Bind(R.id.tv_replenish_rule) TextView tvReplenishRule;
    @Bind(R.id.tv_show_arr) TextView tvShowArr;
    @Bind(R.id.tv_sign) TextView tvSign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        this.statusHelper = new LoadPageManager(this.scrollView);
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        this.rvSignTable.setLayoutManager(manager);
        // The activity is also the adapter's click listener, so taps on the grid reach onClick.
        // For the replenish and red-packet views, onClick reads the view's tag as the day's
        // Integer index in sign_arr.
        this.signAdapter = new SignAdapter(this, this);
        this.rvSignTable.setAdapter(this.signAdapter);
        // A TextView runs marquee scrolling only while it is selected.
        this.tvShowArr.setSelected(true);
        this.tvReplenishRule.setText(Html.fromHtml("<u>如何获得补签机会</u>"));
        this.tvSign.setOnClickListener(this);
        this.tvReplenishRule.setOnClickListener(this);
        // loadSignInfo does not show the loading view itself, so its callers do; the error retry
        // below does the same.
        this.statusHelper.showLoading();
        loadSignInfo();
        // The popups must exist before any show method or the sign response uses them.
        initPopups();
    }

    private void initPopups() {
        // Shared by every close, cancel and OK control that only needs to hide the dialog.
        OnClickListener dismissListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                SignActivity.this.popupDialog.dismiss();
            }
        };
        // The dialog closes before the share screen opens. Request code 3329 must match the check
        // in onActivityResult.
        OnClickListener onShareListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                SignActivity.this.popupDialog.dismiss();
                // request code 3329 is checked in onActivityResult
                SignActivity.this.startActivityForResult(Share2Activity.newIntent(SignActivity.this, "恭喜您获得一个红包", "星河乐园福利模式开启，红包开到尽兴开到手软！", "http://img.gamecenter.example/img/vipimg/201702/20170224162513_1487932533.jpg", "http://www.gamecenter.example/first/share_sign/"), 3329);
            }
        };
        this.popupDialog = new Dialog(this, R.style.GiftDialogStyle);
        // A transparent window background lets the popup layouts supply their own shape.
        this.popupDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        this.coinPopView = LayoutInflater.from(this).inflate(R.layout.layout_sign_pop, null, false);
        this.coinPopView.findViewById(R.id.tv_cancel).setOnClickListener(dismissListener);
        this.coinPopView.findViewById(R.id.tv_share).setOnClickListener(onShareListener);
        this.awardPopView = LayoutInflater.from(this).inflate(R.layout.layout_sign_award_pop, null, false);
        this.awardPopView.findViewById(R.id.tv_cancel).setOnClickListener(dismissListener);
        this.awardPopView.findViewById(R.id.tv_share).setOnClickListener(onShareListener);
        this.replenishPopView = LayoutInflater.from(this).inflate(R.layout.layout_sign_replenish_pop, null, false);
        this.replenishPopView.findViewById(R.id.tv_cancel).setOnClickListener(dismissListener);
        // Confirms a make-up by signing the day that the replenish tap stored in selectedSign.
        this.replenishPopView.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SignActivity.this.popupDialog.dismiss();
                SignActivity.this.doSign(SignActivity.this.selectedSign.getSignid());
            }
        });
        this.replenishRulePopView = LayoutInflater.from(this).inflate(R.layout.layout_sign_replenish_rule_pop, null, false);
        this.replenishRulePopView.findViewById(R.id.tv_close).setOnClickListener(dismissListener);
        this.replenishWarningPopView = LayoutInflater.from(this).inflate(R.layout.layout_sign_replenish_wraning_pop, null, false);
        this.replenishWarningPopView.findViewById(R.id.tv_close).setOnClickListener(dismissListener);
        this.needReplenishPopView = LayoutInflater.from(this).inflate(R.layout.layout_sign_award_need_replenish_pop, null, false);
        this.needReplenishPopView.findViewById(R.id.tv_ok).setOnClickListener(dismissListener);
        this.invalidPopView = LayoutInflater.from(this).inflate(R.layout.layout_sign_award_invalid_pop, null, false);
        this.invalidPopView.findViewById(R.id.tv_ok).setOnClickListener(dismissListener);
    }

    private void showSignCoinDialog(int coin) {
        ((TextView) this.coinPopView.findViewById(R.id.tv_coin)).setText(Html.fromHtml("恭喜您！<br/>获得了<font color='#FFBE3E'>" + coin + "</font>平台币"));
        this.popupDialog.setContentView(this.coinPopView);
        this.popupDialog.show();
    }

    private void showAwardCoinDialog(int coin) {
        ((TextView) this.awardPopView.findViewById(R.id.tv_coin)).setText(Html.fromHtml("恭喜您！<br/>获得了<font color='#DD3F39'>" + coin + "</font>平台币"));
        this.popupDialog.setContentView(this.awardPopView);
        this.popupDialog.show();
    }

    private void showReplenishDialog() {
        this.popupDialog.setContentView(this.replenishPopView);
        this.popupDialog.show();
    }

    private void showReplenishRuleDialog() {
        this.popupDialog.setContentView(this.replenishRulePopView);
        this.popupDialog.show();
    }

    private void showReplenishWarningDialog() {
        this.popupDialog.setContentView(this.replenishWarningPopView);
        this.popupDialog.show();
    }

    private void showNeedReplenishDialog() {
        this.popupDialog.setContentView(this.needReplenishPopView);
        this.popupDialog.show();
    }

    private void showInvalidDialog() {
        this.popupDialog.setContentView(this.invalidPopView);
        this.popupDialog.show();
    }

    private void loadSignInfo() {
        if (!this.loadingInfo) {
            this.loadingInfo = true;
            // The request is made for the current user's uid and phone number; App.getCurrentUser
            // must therefore return a user here.
            NetService.getInstance(this).getSignInfo(App.getCurrentUser().getUid(), App.getCurrentUser().getCellphone(), new ResponseCallBack<SignInfoBean>() {
                @Override
                public void handleSuccess(int StatusCode, SignInfoBean response) {
                    SignActivity.this.signInfo = response;
                    // Formats the ticker off the main thread and joins entries with four spaces.
                    // For example, wins ("a", 5) and ("b", 8) become "[a]从红包获得5平台币
                    // [b]从红包获得8平台币".
                    rx.Observable.just(SignActivity.this.signInfo.getShow_arr()).subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1<List<ShowArrBean>, String>() {
                        @Override
                        public String call(List<ShowArrBean> showArr) {
                            // The buffer is reused on every reload, so it is emptied before the
                            // entries are appended again.
                            SignActivity.this.showArrBuffer.setLength(0);
                            for (int j = 0; j < SignActivity.this.signInfo.getShow_arr().size(); j++) {
                                if (SignActivity.this.showArrBuffer.length() != 0) {
                                    SignActivity.this.showArrBuffer.append("    ");
                                }
                                ShowArrBean bean = SignActivity.this.signInfo.getShow_arr().get(j);
                                SignActivity.this.showArrBuffer.append("[");
                                SignActivity.this.showArrBuffer.append(bean.getUsernick());
                                SignActivity.this.showArrBuffer.append("]");
                                SignActivity.this.showArrBuffer.append("从红包获得");
                                SignActivity.this.showArrBuffer.append(bean.getCoin());
                                SignActivity.this.showArrBuffer.append("平台币");
                            }
                            return SignActivity.this.showArrBuffer.toString();
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String showarr) {
                            SignActivity.this.loadingInfo = false;
                            SignActivity.this.statusHelper.restore();
                            // Reads the buffer instead of the emitted string; the two hold the
                            // same text.
                            SignActivity.this.tvShowArr.setText(SignActivity.this.showArrBuffer.toString());
                            SignActivity.this.tvOnlineTime.setText("活动时间：" + SignActivity.this.signInfo.getOnline_time());
                            SignActivity.this.tvCoinSum.setText(SignActivity.this.signInfo.getCoin_sum());
                            SignActivity.this.tvReplenishCount.setText("补签机会：" + SignActivity.this.signInfo.getReplenish_count());
                            // When today is already signed, the button loses its listener and does
                            // nothing until a reload finds today signable again.
                            if (SignActivity.this.signInfo.isToday_can_sign()) {
                                SignActivity.this.tvSign.setText("立即签到抽红包");
                                SignActivity.this.tvSign.setTextColor(Color.WHITE);
                                SignActivity.this.tvSign.setBackgroundResource(R.drawable.btn_sign_nol);
                                SignActivity.this.tvSign.setOnClickListener(SignActivity.this);
                            } else {
                                SignActivity.this.tvSign.setText("今天已签到");
                                SignActivity.this.tvSign.setTextColor(-7502525);
                                SignActivity.this.tvSign.setBackgroundResource(R.drawable.btn_sign_done);
                                SignActivity.this.tvSign.setOnClickListener(null);
                            }
                            // The grid is refreshed last, from the same response as the header
                            // values.
                            SignActivity.this.signAdapter.setData(SignActivity.this.signInfo.getSign_arr());
                        }
                    });
                }

                @Override
                public void handleFailure(int StatusCode, String message, Throwable throwable) {
                    SignActivity.this.loadingInfo = false;
                    ToastUtil.showToast(SignActivity.this, message);
                    // The retry shows the loading view and then runs the request again.
                    SignActivity.this.statusHelper.showError(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SignActivity.this.statusHelper.showLoading();
                            SignActivity.this.loadSignInfo();
                        }
                    });
                }
            });
        }
    }

    private void doSign(String signid) {
        if (!this.signing) {
            // Cleared in both callbacks, so a failed request does not lock signing.
            this.signing = true;
            NetService.getInstance(this).sign(App.getCurrentUser().getUid(), App.getCurrentUser().getCellphone(), signid, new ResponseCallBack<SignResponseBean>() {
                @Override
                public void handleSuccess(int StatusCode, SignResponseBean response) {
                    SignActivity.this.signing = false;
                    // The dialog follows the status of the tapped day: award-available gets the
                    // award dialog, while sign-available and any other status get the sign dialog.
                    // With no selectedSign, nothing is shown and no reload happens.
                    if (SignActivity.this.selectedSign != null) {
                        if (SignActivity.this.selectedSign.getStatus() == SignInfoBean.STATUS_SIGN_AVAILABLE) {
                            SignActivity.this.showSignCoinDialog(response.getCoin());
                        } else if (SignActivity.this.selectedSign.getStatus() == SignInfoBean.STATUS_AWARD_AVAILABLE) {
                            SignActivity.this.showAwardCoinDialog(response.getCoin());
                        } else {
                            SignActivity.this.showSignCoinDialog(response.getCoin());
                        }
                        // The event tells subscribers elsewhere that the coin balance changed; the
                        // reload refreshes this screen's counts, button and grid.
                        EventBus.getDefault().post(new QxzCoinChangedEvent());
                        SignActivity.this.loadSignInfo();
                    }
                }

                @Override
                public void handleFailure(int StatusCode, String message, Throwable throwable) {
                    SignActivity.this.signing = false;
                    ToastUtil.showToast(SignActivity.this, message);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a share screen that returns RESULT_OK is reported. The server's reply is ignored
        // whether it succeeds or fails.
        if (3329 == requestCode && resultCode == RESULT_OK) {
            NetService.getInstance(this).signShareSuccess(App.getCurrentUser().getUid(), App.getCurrentUser().getCellphone(), new ResponseCallBack() {
                @Override
                public void handleSuccess(int StatusCode, Object response) {
                }

                @Override
                public void handleFailure(int StatusCode, String message, Throwable throwable) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps go through when no info has loaded yet or when the isShow flag is set; otherwise a
        // toast is shown. Every tap during a load is dropped.
        if (this.signInfo == null || this.signInfo.isIsShow()) {
            if (!this.loadingInfo) {
                switch (v.getId()) {
                    case R.id.tv_sign:
                        // Without loaded info there is no day to sign.
                        if (this.signInfo == null) {
                            return;
                        }
                        // Finds today's entry so that the response handler knows its status. The
                        // request uses today's id even if no entry matches, and in that case
                        // selectedSign keeps whatever value it had before.
                        for (int i = 0; i < this.signInfo.getSign_arr().size(); i++) {
                            SignArrBean sign = this.signInfo.getSign_arr().get(i);
                            if (TextUtils.equals(this.signInfo.getToday_signid(), sign.getSignid())) {
                                this.selectedIndex = i;
                                this.selectedSign = sign;
                                break;
                            }
                        }
                        doSign(this.signInfo.getToday_signid());
                        return;
                    case R.id.tv_replenish_rule:
                        showReplenishRuleDialog();
                        return;
                    case R.id.iv_sign_replenish:
                        // A make-up needs at least one remaining chance; the confirm dialog then
                        // signs through its OK button. Otherwise the warning dialog is shown and
                        // nothing is stored.
                        if (this.signInfo != null && this.signInfo.getReplenish_count() > 0) {
                            this.selectedIndex = ((Integer) v.getTag()).intValue();
                            this.selectedSign = this.signInfo.getSign_arr().get(this.selectedIndex);
                            showReplenishDialog();
                            return;
                        }
                        showReplenishWarningDialog();
                        return;
                    case R.id.iv_sign_red_packet:
                        // The red packet's action follows its status. Need-replenish and invalid
                        // packets only show their dialog, award-available or sign-available
                        // packets sign that day at once, and any other status does nothing.
                        SignArrBean info = this.signInfo.getSign_arr().get(((Integer) v.getTag()).intValue());
                        if (info.getStatus() == SignInfoBean.STATUS_AWARD_NEED_REPLENISH) {
                            showNeedReplenishDialog();
                            return;
                        } else if (info.getStatus() == SignInfoBean.STATUS_AWARD_AVAILABLE || info.getStatus() == SignInfoBean.STATUS_SIGN_AVAILABLE) {
                            this.selectedIndex = ((Integer) v.getTag()).intValue();
                            this.selectedSign = info;
                            doSign(info.getSignid());
                            return;
                        } else if (info.getStatus() == SignInfoBean.STATUS_AWARD_INVALID) {
                            showInvalidDialog();
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            }
            return;
        }
        ToastUtil.showToast(this, "活动未开启！");
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed, so its window does not outlive the activity.
        if (this.popupDialog != null && this.popupDialog.isShowing()) {
            this.popupDialog.dismiss();
        }
        super.onDestroy();
    }
}
