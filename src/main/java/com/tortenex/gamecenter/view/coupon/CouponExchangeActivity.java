/*
 * Lets the current user redeem a coupon code. After the views are bound, a click on the button
 * logs an analytics event, rejects an empty field, and sends the user id and code through
 * NetService.exchangeCoupon; the result comes back as a toast. activity is set in initVariables so
 * that the anonymous listeners can reach this screen.
 */
package com.tortenex.gamecenter.view.coupon;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.ExVoucherBean;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;

/**
 * 优惠券 Activity
 */

public class CouponExchangeActivity extends CommonToolbarActivity {


    @Bind(R.id.tips)
    TextView tips;
    @Bind(R.id.coupon_code_et)
    EditText couponCodeEt;
    @Bind(R.id.coupon_code_btn)
    TextView couponCodeBtn;


    private CouponExchangeActivity activity;

    @Override
    protected void initVariables() {
        activity = this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_exchange;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        // The leading step label is colored with an inline HTML font tag.
        tips.setText(Html.fromHtml("<font color='#f44336'>使用步骤：</font>输入兑换码，领取成功，游戏悬浮窗使用！"));

        couponCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengEventUtil.onEvent(activity, "APP_CLICK_EVENT_COUPON_EXCHANGE");

                String couponCode = couponCodeEt.getText().toString();
                // Only an exactly empty string is rejected; a code made of spaces is sent
                // unchanged.
                if (couponCode.equals("")) {
                    ToastUtil.showToast(activity, "兑换码不可为空");
                    return;
                }
                // A call that reaches the server can still be refused. If isExchange is false, the
                // callback's own error message is shown. Transport or server errors show the
                // message passed to handleFailure.
                NetService.getInstance(activity).exchangeCoupon(App.getCurrentUser().getUid(), couponCode, new ResponseCallBack<ExVoucherBean>() {
                    @Override
                    public void handleSuccess(int code, ExVoucherBean bean) {
                        if (bean.isExchange()) {
                            ToastUtil.showToast(activity, "兑换成功");
                        } else {
                            ToastUtil.showToast(activity, getErrorMessage());
                        }
                    }

                    @Override
                    public void handleFailure(int code, String message, Throwable throwable) {
                        ToastUtil.showToast(activity, message);
                    }
                });
            }
        });
    }
}
