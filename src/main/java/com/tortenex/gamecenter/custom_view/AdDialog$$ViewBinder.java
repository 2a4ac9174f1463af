/*
 * Looks up AdDialog's two image views by id, stores them in its fields and sends taps on either
 * one to the dialog's onClick through debouncing listeners. unbind clears both fields but leaves
 * the listeners on the views.
 */
package com.tortenex.gamecenter.custom_view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenex.gamecenter.R;

public class AdDialog$$ViewBinder<T extends AdDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local variable holds each looked-up view in turn, so each listener is attached
        // before the variable is reused for the next id.
        View view;
        view = finder.findRequiredView(source, R.id.iv_fy, "field 'ivFy' and method 'onClick'");
        target.ivFy = finder.castView(view, R.id.iv_fy, "field 'ivFy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_fy_close, "field 'ivFyClose' and method 'onClick'");
        target.ivFyClose = finder.castView(view, R.id.iv_fy_close, "field 'ivFyClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivFy = null;
        target.ivFyClose = null;
    }
}
