/*
 * Fetches a list of events from the network and shows it in a RecyclerView. A LoadPageManager
 * wrapped around the list switches it between the loading, content and error states. initViews
 * binds the views, builds the adapter and starts the first request. The loading flag drops repeat
 * requests while one is pending, and a failed load shows an error view whose click runs the
 * request again.
 */
package com.tortenex.gamecenter.view.events;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.EventsBean;
import com.tortenex.gamecenter.bean.EventsBean.EventBean;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.events.adapter.EventsAdapter;

import java.util.List;

public class EventsActivity extends CommonToolbarActivity {
    private EventsAdapter adapter;
    private List<EventBean> events;
    /**
     * True while a request is in flight. Both callbacks clear it so that a later retry can run.
     */
    private boolean loading = false;
    private LoadPageManager statusHelper;
    @Bind(R.id.rv_events) RecyclerView rvEvents;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_events;
    }

    @Override
    protected void initListener() {
    }

    /**
     * A repeat call while a request is pending returns at once, so requests never overlap.
     */
    private void loadEvents() {
        if (!this.loading) {
            this.loading = true;
            this.statusHelper.showLoading();
            NetService.getInstance(this).getEvents(new ResponseCallBack<EventsBean>() {
                @Override
                public void handleSuccess(int StatusCode, EventsBean response) {
                    EventsActivity.this.loading = false;
                    EventsActivity.this.statusHelper.restore();
                    // The fetched list is kept on the activity and handed to the adapter, which
                    // replaces what the rows show.
                    EventsActivity.this.events = response.getEvents();
                    EventsActivity.this.adapter.setData(EventsActivity.this.events);
                }

                @Override
                public void handleFailure(int StatusCode, String message, Throwable throwable) {
                    EventsActivity.this.loading = false;
                    ToastUtil.showToast(EventsActivity.this, message);
                    // The retry goes back through loadEvents, which shows the loading view again
                    // before sending.
                    EventsActivity.this.statusHelper.showError(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventsActivity.this.loadEvents();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to come before rvEvents is used below, and statusHelper must exist before
        // loadEvents calls showLoading on it.
        ButterKnife.bind(this);
        this.statusHelper = new LoadPageManager(this.rvEvents);
        this.adapter = new EventsAdapter(this);
        this.rvEvents.setLayoutManager(new LinearLayoutManager(this));
        this.rvEvents.setAdapter(this.adapter);
        loadEvents();
    }
}
