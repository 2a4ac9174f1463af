// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): not served by Maven Central; implements only the members this app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that asks its {@link LoadingListener} for more data when scrolling stops at the
 * last item, and for a refresh when the list, already at its top, is pulled down.
 * Each request is made once until {@link #loadMoreComplete()} / {@link #refreshComplete()}.
 */
public class XRecyclerView extends RecyclerView {

    private static final float PULL_DISTANCE_DP = 80f;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean downAtTop;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    /** Ends a refresh started by a pull; the next pull can refresh again. */
    public void refreshComplete() {
        refreshing = false;
    }

    /** Ends a load-more request; reaching the end again requests more. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                downAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getRawY() - downY;
                if (pullRefreshEnabled && downAtTop && !canScrollVertically(-1) && !refreshing
                        && loadingListener != null
                        && pulled > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || refreshing || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count > 0 && lastVisiblePosition() >= count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }

    /** Callbacks for pull-to-refresh and load-more. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
