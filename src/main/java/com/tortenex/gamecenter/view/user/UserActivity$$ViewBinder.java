/*
 * Connects the user-profile layout to the fields and click handler of UserActivity. bind looks up
 * each view by id in source, casts it to the field's type and stores it on the target. For the
 * save text and six row layouts it also installs a listener that forwards the click to
 * target.onClick, which branches on the view id. unbind clears the same sixteen fields. bind has
 * to run before the activity reads any of these fields, and every id must be present in the
 * inflated layout.
 */
package com.tortenex.gamecenter.view.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenex.gamecenter.R;

/**
 * T is bounded by UserActivity, so this binder fills in the fields that class declares for any
 * instance of it, including subclasses.
 */
public class UserActivity$$ViewBinder<T extends UserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup, before view is reassigned.
    View view;
    view = finder.findRequiredView(source, R.id.save_text_view, "field 'saveTextView' and method 'onClick'");
    target.saveTextView = finder.castView(view, R.id.save_text_view, "field 'saveTextView'");
    // The debouncing listener from ButterKnife filters rapid repeat taps, so a double tap on save
    // does not run saveUserInfo twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The avatar image gets no listener of its own; taps on it are handled by the enclosing head
    // layout bound next.
    view = finder.findRequiredView(source, R.id.head_sculpture_image_view, "field 'mHeadSculptureImageView'");
    target.mHeadSculptureImageView = finder.castView(view, R.id.head_sculpture_image_view, "field 'mHeadSculptureImageView'");
    view = finder.findRequiredView(source, R.id.head_sculpture_layout, "field 'mHeadSculptureLayout' and method 'onClick'");
    target.mHeadSculptureLayout = finder.castView(view, R.id.head_sculpture_layout, "field 'mHeadSculptureLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This container is handed to LoadPageManager in initViews, so it must already be bound when
    // that runs.
    view = finder.findRequiredView(source, R.id.layout_load_view, "field 'layoutLoadView'");
    target.layoutLoadView = finder.castView(view, R.id.layout_load_view, "field 'layoutLoadView'");
    view = finder.findRequiredView(source, R.id.nickname_text_view, "field 'mNicknameTextView'");
    target.mNicknameTextView = finder.castView(view, R.id.nickname_text_view, "field 'mNicknameTextView'");
    view = finder.findRequiredView(source, R.id.nickname_layout, "field 'mNicknameLayout' and method 'onClick'");
    target.mNicknameLayout = finder.castView(view, R.id.nickname_layout, "field 'mNicknameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.gender_text_view, "field 'mGenderTextView'");
    target.mGenderTextView = finder.castView(view, R.id.gender_text_view, "field 'mGenderTextView'");
    view = finder.findRequiredView(source, R.id.gender_layout, "field 'mGenderLayout' and method 'onClick'");
    target.mGenderLayout = finder.castView(view, R.id.gender_layout, "field 'mGenderLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qiguoid_text_view, "field 'qiguoidTextView'");
    target.qiguoidTextView = finder.castView(view, R.id.qiguoid_text_view, "field 'qiguoidTextView'");
    // The id row is bound without a click listener, so onClick never receives taps from it.
    view = finder.findRequiredView(source, R.id.qiguoid_layout, "field 'qiguoidLayout'");
    target.qiguoidLayout = finder.castView(view, R.id.qiguoid_layout, "field 'qiguoidLayout'");
    view = finder.findRequiredView(source, R.id.account_text_view, "field 'accountTextView'");
    target.accountTextView = finder.castView(view, R.id.account_text_view, "field 'accountTextView'");
    // The listener stays attached even after the activity makes this row non-clickable once an
    // account name is set.
    view = finder.findRequiredView(source, R.id.account_layout, "field 'accountLayout' and method 'onClick'");
    target.accountLayout = finder.castView(view, R.id.account_layout, "field 'accountLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.motifyPw_text_view, "field 'motifyPwTextView'");
    target.motifyPwTextView = finder.castView(view, R.id.motifyPw_text_view, "field 'motifyPwTextView'");
    // Both the password row and the phone row below route to onClick, which checks whether an
    // account exists before opening their screens.
    view = finder.findRequiredView(source, R.id.motifyPw_layout, "field 'motifyPwLayout' and method 'onClick'");
    target.motifyPwLayout = finder.castView(view, R.id.motifyPw_layout, "field 'motifyPwLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cellPhone_text_view, "field 'cellPhoneTextView'");
    target.cellPhoneTextView = finder.castView(view, R.id.cellPhone_text_view, "field 'cellPhoneTextView'");
    view = finder.findRequiredView(source, R.id.cellPhone_layout, "field 'cellPhoneLayout' and method 'onClick'");
    target.cellPhoneLayout = finder.castView(view, R.id.cellPhone_layout, "field 'cellPhoneLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.saveTextView = null;
    target.mHeadSculptureImageView = null;
    target.mHeadSculptureLayout = null;
    target.layoutLoadView = null;
    target.mNicknameTextView = null;
    target.mNicknameLayout = null;
    target.mGenderTextView = null;
    target.mGenderLayout = null;
    target.qiguoidTextView = null;
    target.qiguoidLayout = null;
    target.accountTextView = null;
    target.accountLayout = null;
    target.motifyPwTextView = null;
    target.motifyPwLayout = null;
    target.cellPhoneTextView = null;
    target.cellPhoneLayout = null;
  }
}
