/*
 * Lets the user pick a preset recharge amount from a three-column grid or type one in, asks the
 * server what that amount costs, and hands both figures to PayWayActivity. setupViews builds the
 * views and starts loadMoneyList, which fills the grid. Picking a tile writes its amount into
 * inputRmb, whose text watcher queries the price and stores money and payMoney through
 * showDefaultMoney. The outcome of a payment arrives as a PaySucEvent, which reloads the grid and
 * shows either the success dialog or a centred toast. A result with request code 0x1 fetches a new
 * discount and shows a dialog whose button reloads the grid.
 */
package com.tortenex.gamecenter.view.recharge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenex.ApiCallback;
import com.tortenex.PayApi;
import com.tortenex.bean.MoneyBean;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.NewDiscountBean;
import com.tortenex.gamecenter.bean.event.PaySucEvent;
import com.tortenex.gamecenter.bean.event.QxzCoinChangedEvent;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.RechargeGuide;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.custom_view.RoundTextView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.base.LoginCommonToolbarActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.gamecenter.view.main.Main2Activity;
import com.tortenex.gamecenter.view.recharge.adapter.RechargeAdapter;
import com.tortenex.gamecenter.view.web.WebActivity;
import com.tortenex.userinfolibrary.net.ChannelUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class RechargeActivity extends LoginCommonToolbarActivity implements RechargeAdapter.SelectionListener {
    /**
     * Set from the new-discount response and overwritten in paySucCallBack; the class only writes
     * it, and it is public so other classes can read it.
     */
    public String shareDiscount = "";
    private RecyclerView moneyList;
    private TextView showRmbText;
    private TextView payButton;
    private TextView explainText;
    private EditText inputRmb;
    private TextView sucTipText;
    /**
     * Face amount of the current choice, shown after payment as money * 10 and sent to
     * PayWayActivity as money_extra.
     */
    private float money;
    /**
     * Amount actually charged for the current choice; it stays 0 until a price query succeeds, and
     * the pay button refuses to continue while it is 0.
     */
    private float payMoney;
    private RechargeAdapter adapter;
    /**
     * Alias of this, used as the Context inside the anonymous listeners and callbacks below.
     */
    private RechargeActivity activity;
    /**
     * True between a successful new-discount fetch and the next PaySucEvent.
     */
    private boolean hasShareDiscount = false;
    private View payScroll;
    private LoadPageManager stateLayout;
    private Dialog paySucDialog;
    private TextView goToDrawerButton;
    private View toastView;
    private TextView toastMessage;

    private TextView newDiscountText;
    private TextView refreshButton;
    private Dialog newDiscountDialog;
    private NotLoginHandler loginHelper;
    /**
     * Read once from the launching intent's extra_guide flag; while it is true, every successful
     * grid reload shows the guide again.
     */
    private boolean showGuide;

    /**
     * The 500 ms delay gives the RecyclerView time to lay out the new items before the guide
     * points at moneyList and payButton.
     */
    private void updateMoneyList(MoneyBean bean) {
        adapter.setBeans(bean.getData().getArr());
        if (showGuide) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RechargeGuide.INSTANCE.showRechargeGuide(activity, moneyList, payButton);
                }
            }, 500);
        }
    }

    /**
     * Uses only the first entry of the price reply as the quote for the typed amount, so callers
     * must check that the list is non-empty first.
     */
    private void showDefaultMoney(MoneyBean bean) {
        money = bean.getData().getArr().get(0).getMoney();
        payMoney = bean.getData().getArr().get(0).getPaymoney();
        showRmbText.setText(bean.getData().getArr().get(0).getPaymoney() + "");
        payButton.setText("确认支付(" + bean.getData().getArr().get(0).getPaymoney() + ")");
    }

    private void initToast() {
        toastView = LayoutInflater.from(this).inflate(R.layout.toast_center, null);
        toastMessage = (TextView) toastView.findViewById(R.id.msg_text);
    }

    private void setupViews() {
        payScroll = findViewById(R.id.pay_sroll);
        moneyList = (RecyclerView) findViewById(R.id.money_list);
        inputRmb = (EditText) findViewById(R.id.input_rmb);
        showRmbText = (TextView) findViewById(R.id.show_rmb);
        explainText = (TextView) findViewById(R.id.recharge_explain);
        RoundTextView tv_mark = (RoundTextView) findViewById(R.id.tv_mark);
        tv_mark.setColor("#ff7523");
        payButton = (TextView) findViewById(R.id.pay_btn);

        adapter = new RechargeAdapter();
        moneyList.setLayoutManager(new GridLayoutManager(this, 3));
        moneyList.setAdapter(adapter);
        adapter.setSelectionListener(this);


        // Gaining focus on the input drops any highlighted tile, so the grid and the field never
        // show two different amounts.
        inputRmb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    adapter.clearSelection();
                }
            }
        });
        inputRmb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends its own query for the whole text; the replies are applied
                // in the order they arrive.
                String input = inputRmb.getText().toString();
                if (input.equals("")) {
                    showRmbText.setText("");
                    payButton.setText("确认支付");
                } else {
                    PayApi.queryBalanceWithToken(activity, App.getCurrentUser().getUid(), ChannelUtil.getChannel(activity), input, new ApiCallback<MoneyBean>() {
                        @Override
                        public void onFailure(Call<MoneyBean> call, Throwable t) {
                            ToastUtil.showToast(activity, "链接服务器失败");
                        }

                        @Override
                        public void onSuccess(Call<MoneyBean> call, Response<MoneyBean> response) {
                            MoneyBean bean = response.body();
                            // An error value of 1 marks success in this API; any other value shows
                            // the server's message instead.
                            if (bean.getError() == 1) {
                                if (bean.getData().getArr().size() > 0) {
                                    showDefaultMoney(bean);
                                } else {
                                    ToastUtil.showToast(activity, "出错了");
                                }
                            } else {
                                ToastUtil.showToast(activity, bean.getMsg());
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        payButton.setText("确认支付");
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.onEvent(activity, "APP_CLICK_EVENT_PAY");
                if (App.isBinded()) {
                    // Exact float comparison against the default 0, so tapping before any quote
                    // has loaded only shows a toast.
                    if (payMoney == 0) {
                        ToastUtil.showToast(activity, "无法支付0元");
                    } else {
                        Intent intent = new Intent(activity, PayWayActivity.class);
                        intent.putExtra("money_extra", money);
                        intent.putExtra("pay_money_extra", payMoney);
                        startActivity(intent);
                    }
                } else {
                    // A user who is not bound goes through the login flow, which ends in
                    // onLoggedIn.
                    loginHelper.redirectToLogin(activity);
                }
            }
        });

        explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.createIntentWithTitle(activity, "http://www.recharge.example/ptcz.html", "充值说明"));
            }
        });

        // The state layout wraps the scroll area, so loading and error views replace the whole
        // form until restore is called.
        stateLayout = new LoadPageManager(payScroll);
        stateLayout.showLoading();
        loadMoneyList();
    }

    private void loadMoneyList() {
        PayApi.queryBalance(this, App.getCurrentUser().getUid(), ChannelUtil.getChannel(this), new ApiCallback<MoneyBean>() {
            @Override
            public void onFailure(Call<MoneyBean> call, Throwable t) {
                // The error view's retry button runs this same method again, so a failure can be
                // retried any number of times.
                stateLayout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stateLayout.showLoading();
                        loadMoneyList();
                    }
                });
                ToastUtil.showToast(activity, "链接服务器失败");
            }

            @Override
            public void onSuccess(Call<MoneyBean> call, Response<MoneyBean> response) {
                // Restores the form even when the reply carries an error code, so the user is not
                // left on the loading view.
                stateLayout.restore();
                MoneyBean bean = response.body();
                if (bean.getError() == 1) {
                    // Only a list of exactly six options is accepted; 5 or 7 items both end in the
                    // generic error toast and leave the grid unchanged.
                    if (bean.getData().getArr().size() == 6) {
                        updateMoneyList(bean);
                    } else {
                        ToastUtil.showToast(activity, "出错了");
                    }
                } else {
                    ToastUtil.showToast(activity, bean.getMsg());
                }
            }
        });
    }

    private void initPaySucDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_pay_suc, null);
        goToDrawerButton = (TextView) view.findViewById(R.id.go_to_drawer);
        sucTipText = (TextView) view.findViewById(R.id.suc_tip);
        TextView payAgainButton = (TextView) view.findViewById(R.id.pay_again);
        goToDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySucDialog.dismiss();
                Intent intent = new Intent(activity, Main2Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);     //清除其上的页面并复用已有实例
                intent.putExtra("extra_recharge_suc", true);
                startActivity(intent);
            }
        });

        // Reloads the grid without showLoading, so the old tiles stay visible until the new list
        // arrives.
        payAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paySucDialog.dismiss();
                loadMoneyList();
            }
        });

        paySucDialog = new Dialog(this, R.style.GiftDialogStyle);
        paySucDialog.setContentView(view);
        paySucDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        // Unlike the discount dialog, this one can be dismissed with back or an outside tap.
        paySucDialog.setCancelable(true);
    }

    private void showPaySucDialog() {
        // For example, money = 6.0 gives 60.0 in the tip, because the float product is
        // concatenated as is.
        sucTipText.setText(Html.fromHtml("您充入了<font color=' #002727'>" + money * 10 + "平台币"));
        // active comes from the base class; when it is false nothing is shown, but the tip text is
        // still updated for a later showing.
        if (active) {
            if (paySucDialog.isShowing())
                paySucDialog.dismiss();
            paySucDialog.show();
        }
    }

    private void initNewDiscountDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_discount, null);
        newDiscountText = (TextView) view.findViewById(R.id.new_discount);
        refreshButton = (TextView) view.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateLayout.showLoading();
                loadMoneyList();
                newDiscountDialog.dismiss();
            }
        });

        newDiscountDialog = new Dialog(this, R.style.GiftDialogStyle);
        newDiscountDialog.setContentView(view);
        newDiscountDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        // Not cancelable, so the only way out is the refresh button, which always reloads the
        // grid.
        newDiscountDialog.setCancelable(false);
    }

    private void showNewDiscountDialog() {
        if (active) {
            if (newDiscountDialog.isShowing())
                newDiscountDialog.dismiss();
            newDiscountDialog.show();
        }
    }

    /**
     * Called by the adapter when a tile is tapped; it routes the choice through inputRmb so that
     * typed and picked amounts share one price query.
     */
    @Override
    public void onSelected(MoneyBean.DataBean.ArrBean data) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(showRmbText.getWindowToken(), 0);
        // Focus is cleared before the text changes so that tapping the field again fires the focus
        // listener and clears the tile highlight.
        inputRmb.clearFocus();
        // The cast truncates the amount, so 9.9 would be entered as 9.
        inputRmb.setText((int) data.getMoney() + "");
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        activity = this;
        loginHelper = new NotLoginHandler();
        showGuide = getIntent().getBooleanExtra("extra_guide", false);
    }

    @Override
    protected int getLayoutId() {
        return (R.layout.activity_recharge);
    }

    @Override
    protected void init() {
        // setupViews must run first: it creates stateLayout and starts the first load that later
        // callbacks rely on.
        setupViews();
        initToast();
        initPaySucDialog();
        initNewDiscountDialog();
    }

    @Override
    public void onLoggedIn() {
        ToastUtil.showToast(this, "登陆成功");
        stateLayout.showLoading();
        loadMoneyList();
        // Writing the same text back fires the text watcher again, so the price is queried again
        // for the newly logged-in user.
        inputRmb.setText(inputRmb.getText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 0x1 fetches the discount; a failed fetch is ignored
        // and leaves the current state as it was.
        if (resultCode == RESULT_OK && requestCode == 0x1) {
            NetService.getInstance(this).getNewDiscount(App.getCurrentUser().getUid(), ChannelUtil.getChannel(this), new ResponseCallBack<NewDiscountBean>() {
                @Override
                public void handleSuccess(int code, NewDiscountBean data) {
                    shareDiscount = data.getSharediscount();
                    hasShareDiscount = true;
                    showNewDiscountDialog();
                }

                @Override
                public void handleFailure(int code, String msg, Throwable t) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads the grid on every payment result, whether it succeeded or failed.
     */
    @Subscribe
    public void paySucCallBack(PaySucEvent event) {
        if (hasShareDiscount) {
            shareDiscount = "10";
            hasShareDiscount = false;
        } else {
            shareDiscount = "10";
        }
        stateLayout.showLoading();
        loadMoneyList();
        // Any code other than 1 is treated as a failure and shows the event's message in the
        // shared centred toast view.
        if (event.getCode() != 1) {
            toastMessage.setText(event.getMsg());
            Toast toast = new Toast(this);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.show();
        } else {
            // Tells other subscribers that the coin balance changed before the success dialog
            // appears.
            EventBus.getDefault().post(new QxzCoinChangedEvent());
            showPaySucDialog();
        }
    }
}
