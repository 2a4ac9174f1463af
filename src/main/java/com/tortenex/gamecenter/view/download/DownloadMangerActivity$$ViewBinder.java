/*
 * Binds the seven view fields of DownloadMangerActivity to views looked up by id in source, and
 * sets them back to null on unbind. findRequiredView fails when an id is absent from the layout,
 * and its string argument names the field for that error message. castView converts each view to
 * the declared type of its field. bind therefore needs the layout to be inflated first, which
 * DownloadMangerActivity.onCreate does by calling setContentView before ButterKnife.bind.
 */
package com.tortenex.gamecenter.view.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;

public class DownloadMangerActivity$$ViewBinder<T extends DownloadMangerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.btn_edit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.rv_download_list, "field 'rvDownloadList'");
    target.rvDownloadList = finder.castView(view, R.id.rv_download_list, "field 'rvDownloadList'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = finder.castView(view, R.id.ll_delete, "field 'llDelete'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.btnEdit = null;
    target.rvDownloadList = null;
    target.ivDelete = null;
    target.tvDelete = null;
    target.llDelete = null;
  }
}
