// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): not served by Maven Central; implements only the members this app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView with XRecyclerView's refresh and load-more switches. The app registers no
 * {@link LoadingListener} (its fragments implement the interface but never hand themselves over),
 * so no refresh or load-more is ever requested, and the switches have nothing to switch.
 */
public class XRecyclerView extends RecyclerView {

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
    }

    public void refreshComplete() {
    }

    public void loadMoreComplete() {
    }

    /** Callbacks for pull-to-refresh and load-more. */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
