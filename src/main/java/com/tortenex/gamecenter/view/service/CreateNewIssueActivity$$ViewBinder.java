/*
 * Binds the views of CreateNewIssueActivity to its fields and sends clicks on five of them to its
 * onClick. bind must run before the activity touches any of these fields, and unbind clears them
 * all again. Each view is fetched as required and then cast to the field's type, and the quoted
 * descriptions only label errors.
 */
package com.tortenex.gamecenter.view.service;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenex.gamecenter.R;

/**
 * T is the activity type or a subclass of it, so every field and onClick on target are reachable
 * with no cast.
 */
public class CreateNewIssueActivity$$ViewBinder<T extends CreateNewIssueActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches for each id; when the activity binds itself it passes
   * itself here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field in the
    // quoted text, so a renamed or removed id fails at bind time rather than later with a null
    // field.
    view = finder.findRequiredView(source, R.id.sp_type, "field 'spType'");
    // castView assigns the found view to the field's declared type and reports the id and field
    // name if the types do not match.
    target.spType = finder.castView(view, R.id.sp_type, "field 'spType'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.iv_add_img, "field 'ivAddImg' and method 'onClick'");
    target.ivAddImg = finder.castView(view, R.id.iv_add_img, "field 'ivAddImg'");
    // DebouncingOnClickListener drops a second click that arrives before the first has finished,
    // so a quick double tap on add or submit reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_imgs, "field 'layoutImgs'");
    target.layoutImgs = finder.castView(view, R.id.layout_imgs, "field 'layoutImgs'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");
    view = finder.findRequiredView(source, R.id.iv_img1, "field 'ivImg1'");
    target.ivImg1 = finder.castView(view, R.id.iv_img1, "field 'ivImg1'");
    view = finder.findRequiredView(source, R.id.iv_img2, "field 'ivImg2'");
    target.ivImg2 = finder.castView(view, R.id.iv_img2, "field 'ivImg2'");
    view = finder.findRequiredView(source, R.id.iv_img3, "field 'ivImg3'");
    target.ivImg3 = finder.castView(view, R.id.iv_img3, "field 'ivImg3'");
    // Each of the three delete buttons gets the same listener. onClick then tells them apart by
    // view id and maps them to slot indexes 0 to 2.
    view = finder.findRequiredView(source, R.id.iv_img1_del, "field 'ivImg1Del' and method 'onClick'");
    target.ivImg1Del = finder.castView(view, R.id.iv_img1_del, "field 'ivImg1Del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_img1, "field 'layoutImg1'");
    target.layoutImg1 = finder.castView(view, R.id.layout_img1, "field 'layoutImg1'");
    view = finder.findRequiredView(source, R.id.iv_img2_del, "field 'ivImg2Del' and method 'onClick'");
    target.ivImg2Del = finder.castView(view, R.id.iv_img2_del, "field 'ivImg2Del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_img2, "field 'layoutImg2'");
    target.layoutImg2 = finder.castView(view, R.id.layout_img2, "field 'layoutImg2'");
    view = finder.findRequiredView(source, R.id.iv_img3_del, "field 'ivImg3Del' and method 'onClick'");
    target.ivImg3Del = finder.castView(view, R.id.iv_img3_del, "field 'ivImg3Del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_img3, "field 'layoutImg3'");
    target.layoutImg3 = finder.castView(view, R.id.layout_img3, "field 'layoutImg3'");
  }

  /**
   * Nulls all fifteen bound fields so the activity no longer holds these views. The click
   * listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.spType = null;
    target.etContent = null;
    target.ivAddImg = null;
    target.layoutImgs = null;
    target.btnSubmit = null;
    target.layoutContent = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.ivImg1Del = null;
    target.layoutImg1 = null;
    target.ivImg2Del = null;
    target.layoutImg2 = null;
    target.ivImg3Del = null;
    target.layoutImg3 = null;
  }
}
