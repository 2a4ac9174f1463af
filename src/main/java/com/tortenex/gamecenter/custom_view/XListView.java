package com.tortenex.gamecenter.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.DensityUtil;

/**
 * ListView with pull-to-refresh and load-more, reported through {@link XListViewListener}. The
 * refresh header is the list's first header view, so hosts' own headers and data rows start at
 * position 1. The load-more footer is added with the adapter and stays last; it also loads more
 * when tapped, or by itself when the list is scrolled to the end with auto-load on. While a
 * refresh or load-more runs no other one starts; the host ends it with {@link #stopRefresh()} or
 * {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by the hosting screen; each call starts a request that ends with the matching
     * stop method.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Drag distance is divided by this, so the header and footer follow the finger at a lag. */
    private static final float DRAG_RATIO = 1.8f;
    private static final int SCROLL_DURATION = 400;
    private static final int HEADER_HEIGHT_DP = 60;
    /** How far past the end the footer must be pulled to load more. */
    private static final int LOAD_MORE_PULL_DP = 50;

    private final Scroller scroller;
    private final Header header;
    private final Footer footer;
    private final int headerHeight;
    private final int loadMorePull;

    private XListViewListener listener;
    private float lastY = -1;
    /** Whether the running scroller animates the header (true) or the footer (false). */
    private boolean scrollingHeader;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean autoLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        headerHeight = DensityUtil.dpToPx(context, HEADER_HEIGHT_DP);
        loadMorePull = DensityUtil.dpToPx(context, LOAD_MORE_PULL_DP);
        header = new Header(context, headerHeight);
        addHeaderView(header, null, false);
        footer = new Footer(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.setShown(false);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        header.content.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows or hides the footer. Turning it off also ends a load-more in progress, as hosts do
     * when the last page has arrived.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!enable) {
            loading = false;
        }
        footer.setShown(enable);
        footer.setState(Footer.NORMAL);
    }

    /**
     * With auto-load on, scrolling to the end of the list loads more without a pull.
     */
    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            header.setState(Header.NORMAL);
            scrollHeaderBack();
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setState(Footer.NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    pullHeader(deltaY / DRAG_RATIO);
                } else if (pullLoadEnabled && getLastVisiblePosition() == getCount() - 1
                        && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    pullFooter(-deltaY / DRAG_RATIO);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && header.getVisibleHeight() > headerHeight) {
                        startRefresh();
                    }
                    scrollHeaderBack();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (pullLoadEnabled && footer.getBottomMargin() > loadMorePull) {
                        startLoadMore();
                    }
                    scrollFooterBack();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollingHeader) {
                header.setVisibleHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && autoLoadEnabled
                && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void pullHeader(float delta) {
        header.setVisibleHeight((int) (header.getVisibleHeight() + delta));
        if (!refreshing) {
            header.setState(header.getVisibleHeight() > headerHeight ? Header.READY : Header.NORMAL);
        }
        setSelection(0);
    }

    private void pullFooter(float delta) {
        int margin = (int) (footer.getBottomMargin() + delta);
        footer.setBottomMargin(margin);
        if (!loading) {
            footer.setState(margin > loadMorePull ? Footer.READY : Footer.NORMAL);
        }
    }

    /**
     * Hides the header, or while refreshing shrinks it to its full height; a refreshing header
     * pushed partly out of sight stays as it is.
     */
    private void scrollHeaderBack() {
        int height = header.getVisibleHeight();
        if (height == 0 || (refreshing && height <= headerHeight)) {
            return;
        }
        int target = refreshing ? headerHeight : 0;
        scrollingHeader = true;
        scroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
        invalidate();
    }

    private void scrollFooterBack() {
        int margin = footer.getBottomMargin();
        if (margin > 0) {
            scrollingHeader = false;
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        header.setState(Header.REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || refreshing || loading) {
            return;
        }
        loading = true;
        footer.setState(Footer.LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * Refresh header: a fixed-height hint and spinner at the bottom of a box whose height follows
     * the pull.
     */
    private static class Header extends LinearLayout {
        static final int NORMAL = 0;
        static final int READY = 1;
        static final int REFRESHING = 2;

        final LinearLayout content;
        private final TextView hint;
        private final ProgressBar progress;

        Header(Context context, int contentHeight) {
            super(context);
            setGravity(Gravity.BOTTOM);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            content.addView(progress);
            hint = new TextView(context);
            hint.setPadding(DensityUtil.dpToPx(context, 8), 0, 0, 0);
            content.addView(hint);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            setState(NORMAL);
        }

        void setState(int state) {
            progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
            hint.setText(state == NORMAL ? R.string.xlistview_header_normal
                    : state == READY ? R.string.xlistview_header_ready : R.string.xlistview_loading);
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = Math.max(height, 0);
            setLayoutParams(params);
        }
    }

    /**
     * Load-more footer: a hint and spinner whose bottom margin grows when the list is pulled up
     * past its end.
     */
    private static class Footer extends LinearLayout {
        static final int NORMAL = 0;
        static final int READY = 1;
        static final int LOADING = 2;

        private final LinearLayout content;
        private final TextView hint;
        private final ProgressBar progress;

        Footer(Context context) {
            super(context);
            content = new LinearLayout(context);
            content.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dpToPx(context, 12);
            content.setPadding(0, padding, 0, padding);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            content.addView(progress);
            hint = new TextView(context);
            hint.setPadding(DensityUtil.dpToPx(context, 8), 0, 0, 0);
            content.addView(hint);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            setState(NORMAL);
        }

        void setState(int state) {
            progress.setVisibility(state == LOADING ? VISIBLE : GONE);
            hint.setText(state == NORMAL ? R.string.xlistview_footer_normal
                    : state == READY ? R.string.xlistview_footer_ready : R.string.xlistview_loading);
        }

        /** A hidden footer takes no space and ignores taps. */
        void setShown(boolean shown) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.height = shown ? LayoutParams.WRAP_CONTENT : 0;
            content.setLayoutParams(params);
            content.setVisibility(shown ? VISIBLE : GONE);
            setClickable(shown);
        }

        int getBottomMargin() {
            return ((LayoutParams) content.getLayoutParams()).bottomMargin;
        }

        void setBottomMargin(int margin) {
            LayoutParams params = (LayoutParams) content.getLayoutParams();
            params.bottomMargin = Math.max(margin, 0);
            content.setLayoutParams(params);
        }
    }
}
