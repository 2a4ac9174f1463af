/*
 * Lists the coupons on sale for one game, whose id comes from the "game_id" extra that newIntent
 * sets. initViewsAndData wires the pull-to-refresh list, the adapter and the loading overlay, then
 * loadCoupons fetches the list. On success the game info and coupons go to the adapter, and the
 * coupons are kept for row taps. Tapping a row opens CouponDetailActivity for that coupon, while
 * the adapter's buy callback leads either to login or to CouponStorePayActivity. Pull-to-refresh
 * reruns the same request, and there is no paging.
 */
package com.tortenex.gamecenter.view.coupon_store;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.CouponListBean;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.LoginCommonToolbarActivity;
import com.tortenex.gamecenter.view.coupon_store.adapter.CouponListAdapter;
import com.tortenex.gamecenter.view.login.NotLoginHandler;

import java.util.List;

public class CouponListActivity extends LoginCommonToolbarActivity implements XListView.XListViewListener, CouponListAdapter.OnBuyClickListener {

    /**
     * Holds this activity so the anonymous callbacks can use it as their Context.
     */
    private CouponListActivity activity;
    @Bind(R.id.coupon_list)
    XListView couponList;

    private CouponListAdapter couponAdapter;
    private LoadPageManager loadingView;
    private String gameId;
    /**
     * Set only after a successful load; until then, row taps are ignored.
     */
    private List<CouponListBean.CouponArrBean> coupons;

    private NotLoginHandler loginHelper;

    public static Intent newIntent(Context context, String gameId) {
        Intent i = new Intent(context, CouponListActivity.class);
        i.putExtra("game_id", gameId);
        return i;
    }

    private void loadCoupons() {
        NetService.getInstance(this).getCouponListByGameId(gameId, new ResponseCallBack<CouponListBean>() {
            @Override
            public void handleSuccess(int code, CouponListBean data) {
                couponList.stopRefresh();
                loadingView.restore();

                coupons = data.getCoupon_arr();
                couponAdapter.setData(data.getGame_info(), data.getCoupon_arr());
            }

            @Override
            public void handleFailure(int code, String msg, Throwable e) {
                couponList.stopRefresh();
                ToastUtil.showToast(activity, msg);
                // The toast shows in both cases. Code 1 then shows an error view that shows
                // loading again and reloads on tap. Other codes just clear the overlay and keep
                // whatever list is already there.
                if (1 == code) {
                    loadingView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadCoupons();
                        }
                    });
                } else {
                    loadingView.restore();
                }
            }
        });
    }

    @Override
    public void onLoggedIn() {
    }

    @Override
    public void onBuyClick(CouponListBean.CouponArrBean arrBean) {
        // The click event is reported before the login check, so taps by users who are not bound
        // are counted too.
        UmengEventUtil.onEvent(this, "APP_CLICK_EVENT_COUPON_SALE_PAY");
        if (!App.isBinded()) {
            loginHelper.redirectToLogin(this);
        } else {
            startActivity(CouponStorePayActivity.newIntent(this,
                    arrBean.getReal_price(),
                    arrBean.getRactual_price(),
                    arrBean.getCoin_price(),
                    arrBean.getGood_name(),
                    arrBean.getGood_desc(),
                    arrBean.getCoupon_id()));
        }
    }

    @Override
    public void onLoadMore() {
        // 无加载更多
    }

    @Override
    public void onRefresh() {
        loadCoupons();
    }

    @Override
    protected void initVariables() {
        activity = this;
        loginHelper = new NotLoginHandler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_list2;
    }

    @Override
    protected void initViewsAndData() {
        ButterKnife.bind(this);

        couponList.setPullRefreshEnable(true);
        couponList.setPullLoadEnable(false);
        couponList.setAutoLoadEnable(false);
        couponList.setXListViewListener(this);
        couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The coupon comes from the tapped row's tag stored under the R.id.cost_price key,
                // not from the position. Rows whose tag is not a CouponArrBean therefore do
                // nothing, and position offsets in the list do not matter.
                if (coupons != null) {
                    Object tag = view.getTag(R.id.cost_price);
                    if (tag instanceof CouponListBean.CouponArrBean) {
                        CouponListBean.CouponArrBean arrBean = (CouponListBean.CouponArrBean) tag;

                        Intent intent = new Intent(activity, CouponDetailActivity.class);
                        intent.putExtra("coupon_id", arrBean.getCoupon_id());
                        startActivity(intent);
                    }
                }
            }
        });
        couponAdapter = new CouponListAdapter(this);
        couponList.setAdapter(couponAdapter);

        // The overlay is created after the adapter is set and is shown before the request, so the
        // list sits under a loading view until the first callback.
        loadingView = new LoadPageManager(couponList);
        loadingView.showLoading();

        gameId = getIntent().getStringExtra("game_id");
        // Without a game id no request is made; only a toast is shown.
        if (gameId == null) {
            ToastUtil.showToast(this, "未知错误");
        } else {
            // The special id "tong_yong" sets the adapter's universal flag before the first load;
            // the request still uses that same id.
            if (TextUtils.equals("tong_yong", gameId)) {
                couponAdapter.setUniversal(true);
            }
            loadCoupons();
        }
    }
}
