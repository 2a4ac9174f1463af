/*
 * Attaches MinemsgActivity's list view: bind finds the required mine_message_list view through the
 * finder, casts it and stores it in minemsgListView; unbind clears that field.
 */
package com.tortenex.gamecenter.view.mine_message;

import android.view.View;

import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;

public class MinemsgActivity$$ViewBinder<T extends com.tortenex.gamecenter.view.mine_message.MinemsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_message_list, "field 'minemsgListView'");
    target.minemsgListView = finder.castView(view, R.id.mine_message_list, "field 'minemsgListView'");
  }

  @Override
  public void unbind(T target) {
    target.minemsgListView = null;
  }
}
