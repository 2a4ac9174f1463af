/*
 * Shows one kind of gift record in a paged, pull-to-refresh list, chosen by the position given to
 * newInstance: position 0 asks the server for type "lb" and any other position for "tao".
 * onCreateView binds the list and shows the loading view, and lazyInitView attaches the adapter
 * and fetches page 1. Refresh, load-more and the error view's retry all go through loadRecords,
 * which the mLoading flag keeps to one request at a time. Its callbacks fill the shared mRecords
 * list, move mPage on and either restore the list or swap in the error view.
 */
package com.tortenex.gamecenter.view.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.adapter.GiftRecordAdapter;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GiftRecord;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.base.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public final class GiftRecordFragment extends LazyFragment implements XListView.XListViewListener {

	@Bind(R.id.list_view)
	XListView mListView;

	private LoadPageManager mLoadStateHelper;
	private GiftRecordAdapter mAdapter;
	private final List<GiftRecord> mRecords = new ArrayList<>();
	/**
	 * The page that load-more asks for. Each successful reply sets it to the page number it sends
	 * back, and -1 means there is none left.
	 */
	private int mPage = 1;
	/**
	 * Set while a request is in flight. Each callback path clears it, including the early returns,
	 * so a failed or late reply can't block later loads.
	 */
	private boolean mLoading = false;
	private String mType;

	public static GiftRecordFragment newInstance(int position) {
		Bundle b = new Bundle();
		b.putInt("type.args", position);
		GiftRecordFragment f = new GiftRecordFragment();
		f.setArguments(b);
		return f;
	}

	/**
	 * A requestPage of 1 replaces the rows, and any other page is appended to them. A call made
	 * while another request is running is dropped, not queued.
	 */
	private void loadRecords(final int requestPage) {
		if (mLoading) {
			return;
		}
		mLoading = true;
		NetService.getInstance(getContext()).getGiftList(new ResponseCallBack<List<GiftRecord>>() {

			@Override
			public void handleFailure(final int code, String msg, Throwable e) {
				// The reply may come after onDestroyView has unbound the views.
				if (mListView == null) {
					mLoading = false;
					return;
				}
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mLoading = false;
				ToastUtil.showToast(getContext(), msg);
				// Only code 1 (no usable reply) swaps the list for the error view with a retry; a
				// refusal by the server keeps the rows already shown.
				if (1 == code) {
					mLoadStateHelper.showError(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mLoadStateHelper.showLoading();
							onRefresh();
						}
					});
				} else {
					mLoadStateHelper.restore();
				}
			}

			@Override
			public void handleSuccess(int page, List<GiftRecord> giftRecords) {
				if (mListView == null) {
					mLoading = false;
					return;
				}
				mLoadStateHelper.restore();
				// The page value from the reply is stored as it is, so the next onLoadMore asks
				// for whatever page the server named.
				mPage = page;
				// Page 1 comes from the first load or a refresh, so the old rows go before the new
				// ones are added.
				if (requestPage == 1)
					mRecords.clear();
				mRecords.addAll(giftRecords);
				mAdapter.notifyDataSetChanged();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mLoading = false;
				// -1 marks that there is no further page
				if (mPage == -1) {
					mListView.setPullLoadEnable(false);
				}
			}
		}, App.getCurrentUser().getUid(), mType, requestPage);
	}

	@Override
	protected void lazyInitView(View rootView) {
		mAdapter = new GiftRecordAdapter(getContext(), mRecords);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

		mListView.setXListViewListener(this);

		loadRecords(1);
	}

	@Override
	public void onLoadMore() {
		loadRecords(mPage);
	}

	@Override
	public void onRefresh() {
		// Turns load-more back on, since the last reply may have returned -1 and disabled it.
		mListView.setPullLoadEnable(true);
		loadRecords(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is read without a check, so the fragment has to be built through
		// newInstance.
		mType = getArguments().getInt("type.args") == 0 ? "lb" : "tao";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gift_record, container, false);
		ButterKnife.bind(this, view);
		// The helper wraps the bound list view, so it can only be made after ButterKnife.bind.
		mLoadStateHelper = new LoadPageManager(mListView);
		mLoadStateHelper.showLoading();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding sets mListView to null, which is what the callbacks in loadRecords test to
		// skip work after the view is gone.
		ButterKnife.unbind(this);
	}

}
