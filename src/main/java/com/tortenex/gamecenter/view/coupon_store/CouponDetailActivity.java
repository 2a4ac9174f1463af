/*
 * Shows one coupon's details, fetched by the id in the launching intent, and lets the user go on
 * to buy it. initViewsAndData binds the views, then loadCouponDetail requests the coupon. On
 * success the result is kept in couponDetail, and showCouponDetail fills the prices, content,
 * remaining-percent bar, total text, game name and icon. The buy button sends users who are not
 * bound to login. Otherwise it passes the stored coupon's fields to CouponStorePayActivity, so it
 * reads the result of a completed load.
 */
package com.tortenex.gamecenter.view.coupon_store;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.CouponDetailBean;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.LoginCommonToolbarActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tencent.bugly.crashreport.inner.InnerAPI;

public class CouponDetailActivity extends LoginCommonToolbarActivity implements View.OnClickListener{
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.pb_percent)
    ProgressBar pbPercent;
    @Bind(R.id.tv_percent)
    TextView tvPercent;
    @Bind(R.id.tv_game)
    TextView tvGame;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.btn_buy)
    Button btnBuy;
    @Bind(R.id.layout_content)
    LinearLayout layoutContent;

    /**
     * Read from the "coupon_id" intent extra in initVariables; CouponListActivity puts it there
     * when a row is tapped.
     */
    private String couponId;
    /**
     * Null until the first successful load; both showCouponDetail and the buy click read it.
     */
    private CouponDetailBean couponDetail;

    /**
     * Guards loadCouponDetail so that a retry tap while a request is in flight does not start a
     * second one; both callbacks clear it.
     */
    private boolean loading = false;
    private LoadPageManager loadingView;

    private NotLoginHandler loginHelper;


    /**
     * Must run before loadCouponDetail, because the loading overlay wraps layoutContent and the
     * request shows that overlay at once.
     */
    private void setupViews(){
        ButterKnife.bind(this);
        btnBuy.setOnClickListener(this);
        loadingView = new LoadPageManager(layoutContent);
    }

    private void showCouponDetail(){
        tvPrice.setText("￥" + couponDetail.getRactual_price());
        tvContent.setText(couponDetail.getReal_price() + "元 " + couponDetail.getGood_name());
        tvPercent.setText("剩余" + couponDetail.getRemaind_percent());
        // The remaining percent arrives as text with a percent sign, and stripping the sign gives
        // the bar's value; for example "35%" becomes 35.
        pbPercent.setProgress(Integer.parseInt(couponDetail.getRemaind_percent().replace("%", "")));
        // The text_coupon_total format string takes the actual price and is rendered as HTML, so
        // markup in the resource is styled.
        tvTotal.setText(Html.fromHtml(String.format(getString(R.string.text_coupon_total),
                couponDetail.getRactual_price())));
        tvGame.setText("适用游戏：" + couponDetail.getGame_name());

        // Glide is started only when isActive is true; otherwise the icon view is left as it was.
        if (isActive){
            Glide.with(this)
                    .load(couponDetail.getIcon())
                    .asBitmap()
                    .transform(new BitmapTransformation[]{new RoundedBitmapTransform(InnerAPI.context)})
                    .placeholder(R.drawable.default_icon)
                    .into(ivIcon);
        }
    }

    private void loadCouponDetail(){
        if (!loading){
            loading = true;

            loadingView.showLoading();
            NetService.getInstance(this).getCouponDetail(couponId, new ResponseCallBack<CouponDetailBean>() {
                @Override
                public void handleSuccess(int code, CouponDetailBean data) {
                    loading = false;
                    loadingView.restore();
                    couponDetail = data;
                    showCouponDetail();
                }

                @Override
                public void handleFailure(int code, String msg, Throwable e) {
                    loading = false;
                    // Code 1 shows a toast and keeps the page open with an error view whose tap
                    // retries the same request. Any other failure code clears the overlay and
                    // closes the activity without a toast.
                    if (1 == code){
                        ToastUtil.showToast(CouponDetailActivity.this, msg);
                        loadingView.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCouponDetail();
                            }
                        });
                    }else {
                        loadingView.restore();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onLoggedIn() {
    }

    @Override
    protected void initVariables() {
        couponId = getIntent().getStringExtra("coupon_id");
        loginHelper = new NotLoginHandler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    protected void initViewsAndData() {
        setupViews();
        loadCouponDetail();
    }

    @Override
    public void onClick(View v){
        if (v == btnBuy){
            // Users for whom App.isBinded is false are sent to login instead of the pay screen.
            if (!App.isBinded()){
                loginHelper.redirectToLogin(this);
            }else {
                // The pay screen gets both prices, the coin price, the name, the description and
                // the id from the loaded couponDetail.
                startActivity(CouponStorePayActivity.newIntent(this,
                        couponDetail.getReal_price(),
                        couponDetail.getRactual_price(),
                        couponDetail.getCoin_price(),
                        couponDetail.getGood_name(),
                        couponDetail.getGood_desc(),
                        couponDetail.getCoupon_id()));
            }
        }
    }
}
