package com.tortenex.gamecenter.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.view.search.adapter.SearchRecommendAdapter;

import java.util.List;

/**
 * Page states over a content view: loading, error with retry, or empty. The constructor puts a
 * frame in the content's place in its parent (same index and layout params) and moves the
 * content into it; each state page then covers the content until {@link #restore()}. The content
 * must already be in its parent.
 */
public class LoadPageManager {

    /** An empty page is shown. */
    public static final int STATE_EMPTY = 0;
    /** The content is shown. */
    public static final int STATE_CONTENT = 1;
    /** An error page with retry is shown. */
    public static final int STATE_ERROR = 2;
    /** The loading animation is shown. */
    public static final int STATE_LOADING = 3;

    private final Context context;
    private final FrameLayout frame;
    private View page;
    private int state = STATE_CONTENT;

    public LoadPageManager(View content) {
        context = content.getContext();
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeViewAt(index);
        frame = new FrameLayout(context);
        frame.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(frame, index, params);
    }

    /**
     * One of {@link #STATE_EMPTY}, {@link #STATE_CONTENT}, {@link #STATE_ERROR} and
     * {@link #STATE_LOADING}.
     */
    public int getState() {
        return state;
    }

    public void showLoading() {
        showPage(LayoutInflater.from(context).inflate(R.layout.layout_page_loading, frame, false), STATE_LOADING);
    }

    /**
     * Shows the content again.
     */
    public void restore() {
        showPage(null, STATE_CONTENT);
    }

    /**
     * Network or load error; the retry button calls retry, which shows loading itself if it wants.
     */
    public void showError(View.OnClickListener retry) {
        showStatePage(R.drawable.page_error, context.getString(R.string.page_error), null,
                R.string.page_retry, retry, STATE_ERROR);
    }

    public void showLoadError(View.OnClickListener retry) {
        showStatePage(R.drawable.page_error, context.getString(R.string.page_load_error), null,
                R.string.page_retry, retry, STATE_ERROR);
    }

    /**
     * Nothing to show for what was asked for, with a retry button.
     */
    public void showWishEmpty(View.OnClickListener retry) {
        showStatePage(R.drawable.page_empty, context.getString(R.string.page_wish_empty), null,
                R.string.page_retry, retry, STATE_EMPTY);
    }

    public void showEmpty(@DrawableRes int icon, String text) {
        showStatePage(icon, text, null, 0, null, STATE_EMPTY);
    }

    /**
     * An empty page with defaults: an empty title shows the default text, icon -1 the default
     * picture, and a null action hides the button.
     */
    public void showCommonEmpty(String title, String subtitle, @DrawableRes int icon, View.OnClickListener action) {
        showStatePage(icon == -1 ? R.drawable.page_empty : icon,
                TextUtils.isEmpty(title) ? context.getString(R.string.page_empty) : title, subtitle,
                R.string.page_empty_action, action, STATE_EMPTY);
    }

    /**
     * No search results: a feedback button, and the recommended games under a heading when there
     * are any (a tap opens a game's detail page); recommends may be null. context must be a
     * BaseDownloadActivity, as SearchRecommendAdapter needs.
     */
    public void showSearchEmpty(Context context, List<GameBean> recommends, View.OnClickListener feedback) {
        View statePage = showStatePage(R.drawable.page_empty, context.getString(R.string.page_search_empty), null,
                R.string.page_feedback, feedback, STATE_EMPTY);
        // The search reply may carry no recommend list at all.
        if (recommends == null || recommends.isEmpty()) {
            return;
        }
        statePage.findViewById(R.id.tv_page_recommend_title).setVisibility(View.VISIBLE);
        RecyclerView recommendList = (RecyclerView) statePage.findViewById(R.id.rv_page_recommend);
        recommendList.setLayoutManager(new GridLayoutManager(context, 4));
        recommendList.setAdapter(new SearchRecommendAdapter(context, recommends));
    }

    /**
     * Empty texts hide their view, and action 0 or a null listener hides the button.
     */
    private View showStatePage(@DrawableRes int icon, String title, String subtitle, @StringRes int action,
                               View.OnClickListener listener, int newState) {
        View statePage = LayoutInflater.from(context).inflate(R.layout.layout_page_state, frame, false);
        ((ImageView) statePage.findViewById(R.id.iv_page_icon)).setImageResource(icon);
        setText((TextView) statePage.findViewById(R.id.tv_page_title), title);
        setText((TextView) statePage.findViewById(R.id.tv_page_subtitle), subtitle);
        TextView actionView = (TextView) statePage.findViewById(R.id.tv_page_action);
        if (action != 0 && listener != null) {
            actionView.setText(action);
            actionView.setOnClickListener(listener);
        } else {
            actionView.setVisibility(View.GONE);
        }
        showPage(statePage, newState);
        return statePage;
    }

    private static void setText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    /**
     * Replaces the page over the content; null leaves the content uncovered. Pages are opaque
     * and clickable, so the content under them neither shows nor takes touches.
     */
    private void showPage(View newPage, int newState) {
        if (page != null) {
            frame.removeView(page);
        }
        page = newPage;
        if (page != null) {
            frame.addView(page);
        }
        state = newState;
    }
}
