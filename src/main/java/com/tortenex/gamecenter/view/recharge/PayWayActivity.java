/*
 * Lets the user choose a payment method and submits an order through PayOrderApi for the amounts
 * passed in the launching Intent. initViews reads the two amounts and wires the pay button, which
 * calls submitPayment unless payMoney is zero. submitPayment turns the checked radio button into a
 * pay type code. It reports the outcome to other screens by posting a PaySucEvent on the EventBus,
 * with status 1 for success, -1 for failure and 0 for cancel.
 */
package com.tortenex.gamecenter.view.recharge;

import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortenex.PayCallback;
import com.tortenex.pay.PayOrderApi;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.event.PaySucEvent;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.userinfolibrary.net.ChannelUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付界面
 */
public class PayWayActivity extends CommonToolbarActivity {

    private float money;
    private RadioGroup payWayGroup;
    private RadioButton alipayButton, wechatPayButton, unionPayButton;
    private TextView payButton;
    /**
     * Refers to this activity from inside the anonymous listeners and callbacks.
     */
    private PayWayActivity activity;
    private float payMoney;
    private IWXAPI wxApi;

    @Override
    protected void initWxApi() {
        activity = this;
        // Creates the WeChat API handle for this activity and registers it with the WeChat SDK.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_way;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both amounts default to 0 when the extra is missing, and the pay button treats that as
        // nothing to pay.
        money = getIntent().getFloatExtra("money_extra", 0f);

        payMoney = getIntent().getFloatExtra("pay_money_extra", 0f);

        payWayGroup = (RadioGroup) findViewById(R.id.pay_way_layout);

        alipayButton = (RadioButton) findViewById(R.id.alipay_btn);
        wechatPayButton = (RadioButton) findViewById(R.id.wechatpay_btn);
        unionPayButton = (RadioButton) findViewById(R.id.union_pay_btn);
        //设置支付按钮监听器
        payButton = (TextView) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventUtil.onEvent(activity, "APP_CLICK_EVENT_PAY_NEXT");
                // Exact comparison against 0f catches the missing-extra default as well as an
                // explicit zero.
                if (payMoney == 0f) {
                    ToastUtil.showToast(activity, "");
                } else {
                    submitPayment();
                }
            }
        });

    }

    /**
     * 提交支付请求
     */
    public void submitPayment() {
        // 1: Alipay (default), 2: WeChat Pay, 3: UnionPay
        int payType = 1;

        // Any checked id other than the two listed, including no selection, keeps type 1.
        switch (payWayGroup.getCheckedRadioButtonId()) {
            case R.id.wechatpay_btn:
                payType = 2;
                break;
            case R.id.union_pay_btn:
                payType = 3;
                break;
            default:
                break;

        }

        // Amounts are sent as strings from String.valueOf, so a money of 6f goes out as "6.0".
        PayOrderApi.submitOrder(this, App.getCurrentUser().getUid(),
                ChannelUtil.getChannel(this),
                "", String.valueOf(money),
                String.valueOf(payMoney),
                "", "", payType, new PayCallback() {
                    @Override
                    public void onSuccess() {

                        // A Handler built with no argument posts to the looper of the thread
                        // running onSuccess; after 500 ms the success event is posted and the
                        // activity is closed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PaySucEvent(1, ""));
                                finish();
                            }
                        }, 500L);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // Failure leaves this screen open and passes the SDK's message on with
                        // status -1.
                        EventBus.getDefault().post(new PaySucEvent(-1, msg));
                    }

                    @Override
                    public void onCancel() {
                        // Cancel also keeps the screen open, and is additionally recorded as an
                        // event through UmengEventUtil.
                        EventBus.getDefault().post(new PaySucEvent(0, ""));
                        UmengEventUtil.onEvent(activity, "APP_CLICK_EVENT_PAY_CANCEL");
                    }
                });
    }

}
