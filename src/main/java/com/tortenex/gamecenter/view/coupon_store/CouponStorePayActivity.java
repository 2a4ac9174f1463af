package com.tortenex.gamecenter.view.coupon_store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.PayCallback2;
import com.tortenex.coinpay.CoinPayManager;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.event.QxzCoinChangedEvent;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.userinfolibrary.net.ChannelUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Checkout of one store coupon: shows the coupon the caller passed and buys it with platform coins
 * (t194sdk/CoinBuyCouponPay). The server takes the coins and adds the coupon to the user's
 * vouchers, or refuses with the message shown, e.g. when the balance is short.
 */
public class CouponStorePayActivity extends CommonToolbarActivity implements View.OnClickListener {

    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_coin_price)
    TextView tvCoinPrice;
    @Bind(R.id.btn_pay)
    TextView btnPay;

    private String realPrice;
    private String ractualPrice;
    private String coinPrice;
    private String goodName;
    private String goodDesc;
    private String couponId;

    /**
     * The values are those of the coupon's CouponDetailBean or CouponListBean.CouponArrBean.
     */
    public static Intent newIntent(Context context, String realPrice, String ractualPrice, String coinPrice,
                                   String goodName, String goodDesc, String couponId) {
        Intent intent = new Intent(context, CouponStorePayActivity.class);
        intent.putExtra("real_price", realPrice);
        intent.putExtra("ractual_price", ractualPrice);
        intent.putExtra("coin_price", coinPrice);
        intent.putExtra("good_name", goodName);
        intent.putExtra("good_desc", goodDesc);
        intent.putExtra("coupon_id", couponId);
        return intent;
    }

    @Override
    protected void initExtras() {
        Intent intent = getIntent();
        realPrice = intent.getStringExtra("real_price");
        ractualPrice = intent.getStringExtra("ractual_price");
        coinPrice = intent.getStringExtra("coin_price");
        goodName = intent.getStringExtra("good_name");
        goodDesc = intent.getStringExtra("good_desc");
        couponId = intent.getStringExtra("coupon_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_store_pay;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        tvContent.setText(realPrice + "元 " + goodName);
        tvDesc.setText(goodDesc);
        tvPrice.setText("售价：￥" + ractualPrice);
        tvCoinPrice.setText("需支付" + coinPrice + "平台币");
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // CoinPayManager hands its arguments on by position as good_id, uid, tune, money and
        // paymoney. Its progress dialog keeps further taps out until the reply.
        CoinPayManager.pay(this, couponId, App.getCurrentUser().getUid(), ChannelUtil.getChannel(this),
                realPrice, ractualPrice, new PayCallback2() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast(CouponStorePayActivity.this, "购买成功");
                        // The balance shown elsewhere (Mine) reloads.
                        EventBus.getDefault().post(new QxzCoinChangedEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(CouponStorePayActivity.this, message);
                    }

                    @Override
                    public void onResult(String result) {
                        ToastUtil.showToast(CouponStorePayActivity.this, result);
                    }
                });
    }
}
