/*
 * Shows the current user's coupons in a list. initViews binds the list, attaches an empty adapter,
 * puts a LoadPageManager over the list in its loading state and starts loadCoupons. The response
 * then either restores the list and hands the data to the adapter, or reports the failure. The
 * adapter and the loading page are shared with the asynchronous callbacks, so both must exist
 * before the request is sent.
 */
package com.tortenex.gamecenter.view.coupon;

import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.CouponList;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.coupon.adapter.CouponListAdapter;

import java.util.List;

public class CouponListActivity extends CommonToolbarActivity {


    @Bind(R.id.coupon_list)
    ListView couponList;

    private CouponListActivity activity;
    private CouponListAdapter adapter;
    private LoadPageManager loadPageManager;

    /**
     * Can run again from the retry button, which switches back to the loading state first. Each
     * run sends a fresh request for the current user.
     */
    private void loadCoupons() {
        NetService.getInstance(this).getCouponList(App.getCurrentUser().getUid(),
                new ResponseCallBack<List<CouponList>>() {
                    @Override
                    public void handleFailure(int errorCode, String message, Throwable throwable) {
                        ToastUtil.showToast(activity, message);
                        // Only error code 1 turns into an error page with a retry button. Any
                        // other code shows the toast and drops back to the list as it was.
                        if (1 == errorCode) {
                            loadPageManager.showError(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadPageManager.showLoading();
                                    loadCoupons();
                                }
                            });
                        } else {
                            loadPageManager.restore();
                        }
                    }

                    @Override
                    public void handleSuccess(int code, List<CouponList> couponLists) {
                        // The loading view is cleared before the adapter receives the new rows.
                        loadPageManager.restore();
                        adapter.setData(couponLists);
                    }
                });
    }

    @Override
    protected void initVariables() {
        this.activity = this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_list;
    }


    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        adapter = new CouponListAdapter();
        couponList.setAdapter(adapter);

        loadPageManager = new LoadPageManager(couponList);
        // The loading state is shown before the request, and every path through the callback
        // leaves it, either by restore or by showError.
        loadPageManager.showLoading();
        loadCoupons();
    }
}
