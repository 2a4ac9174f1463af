/*
 * Binds the three views SearchH5gameActivity uses to its fields by id, and clears those fields on
 * unbind.
 */
package com.tortenex.gamecenter.view.h5game;

import android.view.View;

import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;

public class SearchH5gameActivity$$ViewBinder<T extends SearchH5gameActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each view is looked up as required and then cast to its field's type; the quoted field name
	 * is only used in the error message when a view is missing.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
		target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
		view = finder.findRequiredView(source, R.id.search_btn, "field 'searchBtn'");
		target.searchBtn = finder.castView(view, R.id.search_btn, "field 'searchBtn'");
		view = finder.findRequiredView(source, R.id.lv_search_h5game, "field 'lvSearchH5game'");
		target.lvSearchH5game = finder.castView(view, R.id.lv_search_h5game, "field 'lvSearchH5game'");
	}

	/**
	 * Setting the fields to null drops the activity's references to its views.
	 */
	@Override public void unbind(T target) {
		target.searchEt = null;
		target.searchBtn = null;
		target.lvSearchH5game = null;
	}
}
