/*
 * Lists the current user's pay records in a pull-to-refresh XListView, fetched page by page
 * through NetService.getPayRecord. onCreateView binds the layout and calls initList, which sets up
 * the list and adapter and requests page 0. The list's refresh and load-more gestures call
 * onRefresh and onLoadMore, and both go through loadRecords. The response callbacks update the
 * shared loading flag, nextPage and records list, and use LoadPageManager to switch between the
 * list and its loading, empty and error screens. When there are no records, the empty screen leads
 * to RechargeActivity.
 */
package com.tortenex.gamecenter.view.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.PayRecordBean;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.recharge.adapter.PayRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayRecordFragment extends Fragment implements XListView.XListViewListener {
    /**
     * All records loaded since the last refresh, passed whole to the adapter after each successful
     * response.
     */
    private final List<PayRecordBean.PayArrBean> records = new ArrayList<>();
    @Bind(R.id.lv_pay_record)
    XListView lvPayRecord;
    /**
     * Guards loadRecords so only one request runs at a time; a call made while it is true does
     * nothing.
     */
    private boolean loading = false;
    /**
     * Holds the page number the server says to fetch next, or -1 when the last page has been
     * reached.
     */
    private int nextPage = 0;
    private PayRecordAdapter adapter;
    private LoadPageManager loadingHelper;

    /**
     * page selects which page to fetch; type 0 means start over and replace the records, and type
     * 1 means append a later page. The same value picks stopRefresh or stopLoadMore afterwards.
     */
    private void loadRecords(int page, final int type) {
        if (!loading) {
            loading = true;
            NetService.getInstance(getContext()).getPayRecord(App.getCurrentUser().getUid(), page, new ResponseCallBack<PayRecordBean>() {
                @Override
                public void handleSuccess(int next, PayRecordBean result) {
                    // After onDestroyView the unbound field is null, so late responses return
                    // without touching the destroyed view.
                    if (lvPayRecord == null) {
                        return;
                    }
                    loadingHelper.restore();
                    loading = false;
                    // Stored here so that onLoadMore uses it later; a next of 5 lets the following
                    // load-more fetch page 5.
                    nextPage = next;

                    if (-1 == nextPage) {
                        lvPayRecord.setPullLoadEnable(false);
                    } else {
                        lvPayRecord.setPullLoadEnable(true);
                    }

                    if (type == 0) {
                        records.clear();
                    }
                    records.addAll(result.getPay_arr());
                    if (records.size() == 0) {
                        // Shown only when the merged list is empty; clicking the empty screen
                        // opens RechargeActivity.
                        loadingHelper.showCommonEmpty("", "", -1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), RechargeActivity.class));
                            }
                        });
                    }
                    //刷新UI
                    adapter.setData(records);

                    if (type == 0) {
                        lvPayRecord.stopRefresh();
                    } else {
                        lvPayRecord.stopLoadMore();
                    }
                }

                @Override
                public void handleFailure(int statusCode, String msg, Throwable e) {
                    if (lvPayRecord == null) {
                        return;
                    }
                    // The matching indicator is stopped on failure too, so a failed request does
                    // not leave the list stuck refreshing or loading.
                    ToastUtil.showToast(getContext(), msg);
                    if (type == 0) {
                        lvPayRecord.stopRefresh();
                    } else {
                        lvPayRecord.stopLoadMore();
                    }
                    loading = false;
                    // Only status 1 shows the retry screen, whose click reloads from page 0 as a
                    // refresh; any other status restores the list as it was.
                    if (1 == statusCode) {
                        loadingHelper.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingHelper.showLoading();
                                loadRecords(0, 0);
                            }
                        });
                    } else {
                        loadingHelper.restore();
                    }
                }
            });
        }
    }

    private void initList() {
        lvPayRecord.setPullRefreshEnable(true);
        lvPayRecord.setPullLoadEnable(false);
        // No load-more until a response supplies a next page other than -1.
        lvPayRecord.setAutoLoadEnable(false);
        lvPayRecord.setXListViewListener(this);
        adapter = new PayRecordAdapter(getContext());
        lvPayRecord.setAdapter(adapter);
        // Wraps the list so the callbacks can swap it for loading, empty or error screens; it must
        // exist before the first request completes.
        loadingHelper = new LoadPageManager(lvPayRecord);
        loadRecords(0, 0);
    }

    @Override
    public void onLoadMore() {
        if (nextPage != -1) {
            loadRecords(nextPage, 1);
        } else {
            lvPayRecord.setPullLoadEnable(false);
            ToastUtil.showToast(getContext(), "");
        }
    }

    @Override
    public void onRefresh() {
        // Turned off for the duration of the refresh and re-enabled by handleSuccess when another
        // page exists.
        lvPayRecord.setPullLoadEnable(false);
        loadRecords(0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_record, container, false);
        ButterKnife.bind(this, view);
        initList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is what the null checks in the response callbacks rely
        // on.
        ButterKnife.unbind(this);
    }
}
