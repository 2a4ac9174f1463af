/*
 * ButterKnife binder that finds web_view and ib_share in the source, casts them into the target's
 * fields, and attaches a debouncing click listener that forwards share clicks to target.onClick().
 * findRequiredView fails when a view is absent, and unbind clears both fields.
 */
package com.tortenex.gamecenter.h5game;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenex.gamecenter.R;
import com.tencent.smtt.sdk.WebView;

public class H5GameActivity$$ViewBinder<T extends H5GameActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'onClick'");
        target.ibShare = finder.castView(view, R.id.ib_share, "field 'ibShare'");
        // The debouncing listener drops clicks that come in too quickly after one another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.ibShare = null;
    }
}
