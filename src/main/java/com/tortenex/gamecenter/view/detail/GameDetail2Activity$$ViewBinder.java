/*
 * Fills the view fields of a GameDetail2Activity from its layout and clears them again. bind looks
 * up each view by its resource id through the ButterKnife Finder, casts it to the field's declared
 * type and stores it on the target. unbind sets every one of those fields back to null. bind must
 * run after the target's layout is in place, because every lookup is required and a missing id
 * makes the Finder fail with the quoted field description. The activity reaches this class through
 * ButterKnife.bind(this).
 */
package com.tortenex.gamecenter.view.detail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.custom_view.GameDetailBar;
import com.tortenex.gamecenter.custom_view.detail.CustomCouponIcon;
import com.tortenex.gamecenter.custom_view.download.ProgressDownloadButton;

/**
 * The bound T accepts the activity or any subclass of it, so the same binder writes the
 * package-visible fields declared on GameDetail2Activity.
 */
public class GameDetail2Activity$$ViewBinder<T extends GameDetail2Activity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup. Each find is followed at once by a cast of that
		// same view, so a wrong widget type in the layout fails at the matching id rather than
		// later, when the field is first used.
		View view;
		// The quoted string only labels the field in error messages; it has no part in choosing
		// which view is found.
		view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBarLayout'");
		target.mAppBarLayout = (AppBarLayout) finder.castView(view, R.id.appbar, "field 'mAppBarLayout'");
		view = finder.findRequiredView(source, R.id.iv_image_top, "field 'ivImageTop'");
		target.ivImageTop = (ImageView) finder.castView(view, R.id.iv_image_top, "field 'ivImageTop'");
		view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
		target.ivIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
		view = finder.findRequiredView(source, R.id.tv_game_name, "field 'tvGameName'");
		target.tvGameName = (TextView) finder.castView(view, R.id.tv_game_name, "field 'tvGameName'");
		view = finder.findRequiredView(source, R.id.tv_game_category, "field 'tvGameCategory'");
		target.tvGameCategory = (TextView) finder.castView(view, R.id.tv_game_category, "field 'tvGameCategory'");
		view = finder.findRequiredView(source, R.id.tv_download_count, "field 'tvDownloadCount'");
		target.tvDownloadCount = (TextView) finder.castView(view, R.id.tv_download_count, "field 'tvDownloadCount'");
		view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'");
		target.tvCouponPrice = (TextView) finder.castView(view, R.id.tv_coupon_price, "field 'tvCouponPrice'");
		view = finder.findRequiredView(source, R.id.custom_icon, "field 'customIcon'");
		target.customIcon = (CustomCouponIcon) finder.castView(view, R.id.custom_icon, "field 'customIcon'");
		view = finder.findRequiredView(source, R.id.tv_btn, "field 'tvBtn'");
		target.tvBtn = (TextView) finder.castView(view, R.id.tv_btn, "field 'tvBtn'");
		view = finder.findRequiredView(source, R.id.tv_instructions, "field 'tvInstructions'");
		target.tvInstructions = (TextView) finder.castView(view, R.id.tv_instructions, "field 'tvInstructions'");
		view = finder.findRequiredView(source, R.id.id_stickynavlayout_topview, "field 'idStickynavlayoutTopview'");
		target.idStickynavlayoutTopview = (LinearLayout) finder.castView(view, R.id.id_stickynavlayout_topview, "field 'idStickynavlayoutTopview'");
		view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
		target.mTabLayout = (TabLayout) finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
		view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
		target.viewPager = (ViewPager) finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
		view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload'");
		target.btnDownload = (ProgressDownloadButton) finder.castView(view, R.id.btn_download, "field 'btnDownload'");
		// contentLayout is declared as a plain View, so its result is stored without a cast step
		// and any widget type under content_layout is accepted.
		view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
		target.contentLayout = view;
		view = finder.findRequiredView(source, R.id.tv_coupon_progress, "field 'tvCouponProgress'");
		target.tvCouponProgress = (TextView) finder.castView(view, R.id.tv_coupon_progress, "field 'tvCouponProgress'");
		view = finder.findRequiredView(source, R.id.collapsingToolbar, "field 'mCollapsingToolbar'");
		target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsingToolbar, "field 'mCollapsingToolbar'");
		// The view with id toolbar is stored as a GameDetailBar, so that element in the layout
		// must be this custom bar or a subclass of it, or castView fails.
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mGameDetailBar'");
		target.mGameDetailBar = (GameDetailBar) finder.castView(view, R.id.toolbar, "field 'mGameDetailBar'");
	}

	/**
	 * Drops the references that bind stored so the views can be released with the activity. It
	 * does not touch the listeners or adapters the activity set on those views.
	 */
	@Override
	public void unbind(T target) {
		target.mAppBarLayout = null;
		target.ivImageTop = null;
		target.ivIcon = null;
		target.tvGameName = null;
		target.tvGameCategory = null;
		target.tvDownloadCount = null;
		target.tvCouponPrice = null;
		target.customIcon = null;
		target.tvBtn = null;
		target.tvInstructions = null;
		target.idStickynavlayoutTopview = null;
		target.mTabLayout = null;
		target.viewPager = null;
		target.btnDownload = null;
		target.contentLayout = null;
		target.tvCouponProgress = null;
		target.mCollapsingToolbar = null;
		target.mGameDetailBar = null;
	}
}
