/*
 * Shows the list of game categories in a RecyclerView, fetched from NetService when the views are
 * set up. initViews binds the views, sets up the layout and dividers, shows a loading state over
 * the list and then calls loadClassifies. On success the loading state is removed and the
 * categories are handed to ClassifyAdapter.
 */
package com.tortenex.gamecenter.view.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.ClassifyAdapter;
import com.tortenex.gamecenter.adapter.ItemDecoration.DividerItemDecoration;
import com.tortenex.gamecenter.bean.ClassifyBean;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;

import java.util.List;

/**
 * 游戏类型列表
 */
public class ClassifyActivity extends CommonToolbarActivity {

    @Bind(R.id.classify_list)
    RecyclerView classifyList;
    private ClassifyAdapter classAdapter;
    private LoadPageManager loadingHelper;

    private void loadClassifies() {
        NetService.getInstance(this).getClassify(new ResponseCallBack<List<ClassifyBean>>() {
            @Override
            public void handleFailure(int code, String msg, Throwable exception) {
                // Code 1 swaps the list for an error page whose click shows the loader and
                // requests again; other codes restore the list. The toast appears in both cases.
                if (1 == code) {
                    loadingHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingHelper.showLoading();
                            loadClassifies();
                        }
                    });
                } else {
                    loadingHelper.restore();
                }
                ToastUtil.showToast(ClassifyActivity.this, msg);
            }

            @Override
            public void handleSuccess(int code, List<ClassifyBean> res) {
                // The loading overlay is removed before the adapter receives the categories.
                loadingHelper.restore();
                classAdapter.setClassifies(res);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to happen before classifyList is used below.
        ButterKnife.bind(this);
        classAdapter = new ClassifyAdapter();
        classifyList.setLayoutManager(new LinearLayoutManager(this));
        classifyList.addItemDecoration(
                new DividerItemDecoration(
                        this,
                        LinearLayoutManager.VERTICAL,
                        8,
                        R.color.transparent,
                        true,
                        true));
        classifyList.setAdapter(classAdapter);
        // Created after the adapter is attached and before loadClassifies, because both callbacks
        // use it.
        loadingHelper = new LoadPageManager(classifyList);
        loadingHelper.showLoading();
        loadClassifies();
    }

    @Override
    protected void initData() {
    }
}
