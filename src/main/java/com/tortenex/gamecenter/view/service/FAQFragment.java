/*
 * Shows the FAQ list in a RecyclerView and loads it from the network once the view is created. A
 * LoadPageManager over the content layout shows a loading state while the request runs, then
 * either restores the content or, for failure code 1, an error view whose click retries. A loading
 * flag keeps requests from overlapping.
 */
package com.tortenex.gamecenter.view.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.FAQBean;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.service.adapter.FAQAdapter;

import java.util.List;

public class FAQFragment extends Fragment {

    @Bind(R.id.rv_faq)
    RecyclerView rvFaq;
    @Bind(R.id.layout_content)
    LinearLayout layoutContent;

    private FAQAdapter adapter;
    private LoadPageManager loadingHelper;

    /**
     * Runs from onCreateView after ButterKnife.bind, because it uses rvFaq and layoutContent and
     * then starts the first load.
     */
    private void initViews() {
        rvFaq.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FAQAdapter(getContext());
        rvFaq.setAdapter(adapter);

        loadingHelper = new LoadPageManager(layoutContent);

        loadFaq();
    }

    /**
     * Set before each request and cleared in both callbacks, so calls made while a request is in
     * flight, such as a retry tap, are ignored.
     */
    private boolean loading = false;

    private void loadFaq() {
        if (loading) return;
        loading = true;
        loadingHelper.showLoading();

        NetService.getInstance(getContext()).getFaqList(new ResponseCallBack<List<FAQBean>>() {
            @Override
            public void handleFailure(int code, String message, Throwable t) {
                loading = false;
                ToastUtil.showToast(getContext(), message);
                // Only code 1 swaps the page for an error view whose click calls loadFaq again.
                // Any other failure code restores the normal content after the toast.
                if (code == 1) {
                    loadingHelper.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFaq();
                        }
                    });
                } else {
                    loadingHelper.restore();
                }
            }

            @Override
            public void handleSuccess(int code, List<FAQBean> data) {
                loading = false;
                loadingHelper.restore();
                // The adapter gets the fetched list only after the loading view is removed.
                adapter.setItems(data);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_faq, container, false);
        ButterKnife.bind(this, v);
        initViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the fragment's view is gone. The fragment itself can outlive
        // its view.
        ButterKnife.unbind(this);
    }
}
