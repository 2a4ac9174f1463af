/*
 * Connects SettingActivity's seven annotated fields to their views by id and routes the push
 * switch's check changes and four rows' clicks to the activity's handlers. bind runs when
 * SettingActivity calls ButterKnife.bind(this) in initData, and unbind nulls the same fields. Each
 * findRequiredView call fails with its description string if the id is missing from the layout.
 * The fields must not be private, because this class assigns them directly.
 */
package com.tortenex.gamecenter.view.setting;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenex.gamecenter.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // push_switch is both stored in a field and given a check listener that forwards to
    // onCheckedChanged.
    view = finder.findRequiredView(source, R.id.push_switch, "field 'mPushSwitch' and method 'onCheckedChanged'");
    target.mPushSwitch = finder.castView(view, R.id.push_switch, "field 'mPushSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          target.onCheckedChanged(buttonView, isChecked);
        }
      });
    // The cache and version text views are fields only and get no listener.
    view = finder.findRequiredView(source, R.id.cache_text_view, "field 'mCacheTextView'");
    target.mCacheTextView = finder.castView(view, R.id.cache_text_view, "field 'mCacheTextView'");
    view = finder.findRequiredView(source, R.id.cache_layout, "field 'mCacheLayout' and method 'onClick'");
    target.mCacheLayout = finder.castView(view, R.id.cache_layout, "field 'mCacheLayout'");
    // All four click routes go to the same target.onClick, which tells them apart by view id;
    // DebouncingOnClickListener ignores repeated clicks that come too quickly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.version_text_view, "field 'mVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.version_text_view, "field 'mVersionTextView'");
    view = finder.findRequiredView(source, R.id.check_update_layout, "field 'mCheckUpdateLayout' and method 'onClick'");
    target.mCheckUpdateLayout = finder.castView(view, R.id.check_update_layout, "field 'mCheckUpdateLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.about_text_view, "field 'mAboutTextView' and method 'onClick'");
    target.mAboutTextView = finder.castView(view, R.id.about_text_view, "field 'mAboutTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.logout_text_view, "field 'mLogoutTextView' and method 'onClick'");
    target.mLogoutTextView = finder.castView(view, R.id.logout_text_view, "field 'mLogoutTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners stay attached to the views.
    target.mPushSwitch = null;
    target.mCacheTextView = null;
    target.mCacheLayout = null;
    target.mVersionTextView = null;
    target.mCheckUpdateLayout = null;
    target.mAboutTextView = null;
    target.mLogoutTextView = null;
  }
}
