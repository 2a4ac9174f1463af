/*
 * Shows the detail page of one H5 game and lets the user launch it, share it or open its coupon
 * page. newIntent packs the game id and a tab flag; initData reads them back, binds views, builds
 * the three tab fragments and posts a game-home request. A successful response fills the header
 * through bindGameInfo, copies fields into gameBean and stores appId, and the download button uses
 * those to launch the game. The `requesting` flag is shared by every load path (first load, retry
 * buttons, LoginEvent), so only one request runs at a time. initData needs the layout from
 * initViews already set, because setupViews binds the view fields.
 */
package com.tortenex.gamecenter.view.h5game;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.bean.GameHomeBean;
import com.tortenex.gamecenter.bean.event.LoginEvent;
import com.tortenex.gamecenter.custom_view.AppBarOffsetListener;
import com.tortenex.gamecenter.custom_view.GameDetailBar;
import com.tortenex.gamecenter.custom_view.detail.CustomCouponIcon;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.h5game.H5GameLauncher;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.share.Share2Activity;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonActivity;
import com.tortenex.gamecenter.view.detail.adapter.GameDetailAdapter;
import com.tortenex.gamecenter.view.detail.fragment.ActiveFragment;
import com.tortenex.gamecenter.view.detail.fragment.GameDetailFragment;
import com.tortenex.gamecenter.view.detail.fragment.GiftFragment;
import com.tortenex.gamecenter.view.login.LoginActivity;
import com.tortenex.gamecenter.view.web.WebActivity;
import com.tortenex.userinfolibrary.net.ChannelUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the download button, the coupon icon and the instructions text;
 * onClick tells them apart by reference.
 */
public class H5gameDetailActivity extends CommonActivity implements View.OnClickListener {
    @Bind(R.id.content_layout)
    View contentLayout;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.iv_image_top)
    ImageView ivImageTop;
    /**
     * Replaced in initData by the "gameid" extra, so this starting value only stands until then;
     * the fragments and every request use the replaced id.
     */
    private String gameId = "mhxy";
    /**
     * When true, initData opens the third tab, which is the ActiveFragment given the order in
     * initFragments.
     */
    private boolean activeSelected = false;
    private GameDetailAdapter adapter;
    /**
     * Filled field by field on each successful load; onClick reads its id and name when launching
     * the game.
     */
    private GameBean gameBean = new GameBean();
    private DownloadManager downloadManager;
    /**
     * Shared with the adapter, so the order of additions is the tab order: detail, gift, active.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until the first successful response, and the share and coupon actions do nothing
     * while it is null.
     */
    private GameHomeBean.GameInfoBean gameInfo;
    @Bind(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @Bind(R.id.toolbar)
    GameDetailBar mGameDetailBar;

    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;

    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout mCollapsingToolbar;

    @Bind(R.id.id_stickynavlayout_topview)
    LinearLayout idStickynavlayoutTopview;

    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;

    @Bind(R.id.tv_game_name)
    TextView tvGameName;
    @Bind(R.id.tv_game_category)
    TextView tvGameCategory;
    @Bind(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @Bind(R.id.tv_coupon_progress)
    TextView tvCouponProgress;
    @Bind(R.id.custom_icon)
    CustomCouponIcon customIcon;
    @Bind(R.id.btn_download)
    Button btnDownload;
    @Bind(R.id.tv_instructions)
    TextView tvInstructions;
    @Bind(R.id.tv_download_count)
    TextView tvDownloadCount;
    private ActiveFragment activeFragment;
    private GameDetailFragment gameDetailFragment;
    private GiftFragment giftFragment;
    private LoadPageManager loadingView;
    /**
     * Set from the response's appid; while it is empty the download button does nothing.
     */
    public String appId;

    /**
     * Opens on the default tab by passing false for the active flag.
     */
    public static Intent newIntent(Context context, String gameId) {

        return newIntent(context, gameId, false);
    }

    /**
     * gameId must be non-null, since startsWith is called on it. replace removes every "h5=", not
     * just the prefix: "h5=123" becomes "123" and "h5=ah5=b" becomes "ab".
     */
    public static Intent newIntent(Context context, String gameId, boolean active) {
        Intent intent = new Intent(context, H5gameDetailActivity.class);
        if (gameId.startsWith("h5=")) {
            gameId = gameId.replace("h5=", "");
        }
        // These keys must match the ones initData reads back.
        intent.putExtra("gameid", gameId);
        intent.putExtra("isActiveSelected", active);
        return intent;
    }

    private void setupViews() {
        // Must run before any bound view field is touched; every later step in this method uses
        // them.
        ButterKnife.bind(this);

        this.mGameDetailBar.setListener(new GameDetailBar.OnDetailBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onShareClick() {
                // A user who is not bound is sent to login instead of sharing.
                if (!App.isBinded()) {
                    startActivity(LoginActivity.newIntent(H5gameDetailActivity.this));
                } else {
                    // Sharing needs the share fields from the loaded game info, so a tap before
                    // the first successful load is ignored.
                    if (gameInfo != null) {
                        Intent shareIntent = Share2Activity.newIntent(H5gameDetailActivity.this,
                                gameInfo.getShare_title(), gameInfo.getShare_content(), gameInfo.getShare_img(), gameInfo.getShare_url());
                        startActivity(shareIntent);
                    }
                }
            }
        });

        // Only the COLLAPSED state switches to the default bar style; expanded and every
        // in-between state use the detail style.
        this.mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                if (state == AppBarState.EXPANDED) {
                    mGameDetailBar.applyDetailStyle();
                } else if (state == AppBarState.COLLAPSED) {
                    mGameDetailBar.applyDefaultStyle();
                } else {
                    mGameDetailBar.applyDetailStyle();
                }
            }
        });

        btnDownload.setOnClickListener(this);
        customIcon.setOnClickListener(this);
        tvInstructions.setOnClickListener(this);

        adapter = new GameDetailAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all three tab fragments alive, so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(viewPager);

        // The loading view covers contentLayout until a response calls restore or a failure swaps
        // in an error page.
        loadingView = new LoadPageManager(contentLayout);
        loadingView.showLoading();
    }

    /**
     * Each call appends three more entries to the shared list, so it must run only once, after
     * setupViews has created the adapter.
     */
    private void initFragments() {
        if (gameDetailFragment == null) {
            gameDetailFragment = GameDetailFragment.newInstance(gameId);
        }
        if (this.giftFragment == null) {
            this.giftFragment = GiftFragment.newInstance(gameId);
        }
        if (this.activeFragment == null) {
            this.activeFragment = ActiveFragment.newInstance(gameId);
        }
        this.fragments.add(gameDetailFragment);
        this.fragments.add(this.giftFragment);
        this.fragments.add(this.activeFragment);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns at once when the response had no game info, leaving the header as laid out.
     */
    private void bindGameInfo() {
        if (gameInfo == null) {
            return;
        }

        if (this.active) {
            Glide.with(this).load(gameInfo.getIcon()).asBitmap().transform(new RoundedBitmapTransform(this)).placeholder(R.drawable.default_icon).into(ivIcon);
        }
        this.tvGameName.setText(this.gameInfo.getGame_name());

        // With an empty vendor only the category shows; with vendor "V" and category "C" the text
        // is "C | V".
        if (TextUtils.isEmpty(gameInfo.getVendor())) {
            tvGameCategory.setText(gameInfo.getCategory() + "");
        } else {
            tvGameCategory.setText(gameInfo.getCategory() + " | " + gameInfo.getVendor());
        }

        // The coupon price is placed inside the fixed text; a price of 10 gives the number 10
        // between the two fixed parts.
        tvCouponPrice.setText("领取" + gameInfo.getCoupon_price() + "元首充券");
        // The remaining-coupon value drives both the label (40 gives "40%") and the icon's
        // progress.
        tvCouponProgress.setText(gameInfo.getCoupon_remained() + "%");
        customIcon.setProgress(gameInfo.getCoupon_remained());
        tvInstructions.setText(gameInfo.getInstructions());
        // Empty instructions are hidden with GONE, so they take no space.
        tvInstructions.setVisibility(TextUtils.isEmpty(gameInfo.getInstructions()) ? View.GONE : View.VISIBLE);
        tvDownloadCount.setText("热度：" + gameInfo.getDownload_count());

        if (this.active && null != this.gameInfo.getXuan_img() && !this.gameInfo.getXuan_img().equals(""))
            Glide.with(this).load(this.gameInfo.getXuan_img()).into(this.ivImageTop);
        // Zero remaining hides the price, icon and percent with INVISIBLE, which keeps their space
        // in the layout.
        if (gameInfo.getCoupon_remained() == 0) {
            tvCouponPrice.setVisibility(View.INVISIBLE);
            customIcon.setVisibility(View.INVISIBLE);
            tvCouponProgress.setVisibility(View.INVISIBLE);

        } else {
            tvCouponPrice.setVisibility(View.VISIBLE);
            customIcon.setVisibility(View.VISIBLE);
            tvCouponProgress.setVisibility(View.VISIBLE);

        }

        mGameDetailBar.setShareShow(true);

        // Any parse failure, including a null or non-numeric value, falls back to style 1.
        int styleId;
        try {
            styleId = Integer.parseInt(this.gameInfo.getGamefuwustyle());
        } catch (Exception e) {
            e.printStackTrace();
            styleId = 1;
        }

        switch (styleId) {
            default:
                break;
        }

    }

    /**
     * Set when a game-home request starts and cleared in both callbacks; any load asked for in
     * between returns at once.
     */
    private boolean requesting = false;

    private void loadGameDetail() {
        if (requesting) return;
        requesting = true;
        // Sends the current user's uid, the game id and the channel; the callbacks below run when
        // the service answers.
        NetService.getInstance(this).postGameHome(App.getCurrentUser().getUid(), gameId, ChannelUtil.getChannel(this), new ResponseCallBack<GameHomeBean>() {
            @Override
            public void handleSuccess(int code, GameHomeBean response) {
                // Cleared before anything else so a retry started from the pages below is not
                // dropped.
                requesting = false;
                loadingView.restore();

                gameInfo = response.getGame_info();

                // Runs before the null check because bindGameInfo handles a null gameInfo on its
                // own.
                bindGameInfo();
                if (gameInfo == null) {
                    return;
                }

                gameBean.setGame_id(gameId);
                gameBean.setGame_name(response.getGame_info().getGame_name());
                gameBean.setCategory(response.getGame_info().getCategory());
                gameBean.setDownload_url(response.getGame_info().getDownload_url());
                gameBean.setIcon(response.getGame_info().getIcon());
                gameBean.setGame_desc(response.getGame_info().getDesc());
                gameBean.setSize(response.getGame_info().getSize());
                gameBean.setGame_pkg(response.getGame_info().getGame_pkg());
                // Download progress comes from the download manager's entry for this game id, not
                // from the response.
                gameBean.setProgress(downloadManager.getDownloadItem(gameId).getPercentage());
                gameBean.setLogin_sta(response.getGame_info().getLogin_sta());
                appId = response.getGame_info().getAppid();
                //下载地址为空的情况
                if (TextUtils.isEmpty(response.getGame_info().getDownload_url())) {
                    // With no download URL the button shows the "coming soon" text and cannot be
                    // clicked.
                    btnDownload.setText("敬请期待");
                    btnDownload.setClickable(false);
                    btnDownload.setBackgroundResource(R.drawable.gamedetail_download_disable_bg);
                }
            }

            @Override
            public void handleFailure(int code, String msg, Throwable throwable) {
                ToastUtil.showToast(H5gameDetailActivity.this, msg);
                requesting = false;
                // Code 1 shows the error page; any other failure code shows the wish-empty page.
                // Both retry the same way, by showing loading and calling loadGameDetail again.
                if (1 == code) {
                    loadingView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading();
                            loadGameDetail();
                        }
                    });
                } else {
                    loadingView.showWishEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadingView.showLoading();
                            loadGameDetail();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initVariables() {
        // Registers for LoginEvent; onDestroy unregisters, so the two calls stay paired.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initViews() {
        // Sets the layout whose ids the @Bind fields name.
        setContentView(R.layout.activity_h5game_detail2);
    }

    @Override
    protected void initData() {
        downloadManager = DownloadManager.getInstance(this);

        gameId = getIntent().getStringExtra("gameid");
        activeSelected = getIntent().getBooleanExtra("isActiveSelected", false);

        // setupViews must come before initFragments, which calls notifyDataSetChanged on the
        // adapter that setupViews creates.
        setupViews();

        initFragments();

        loadGameDetail();

        // Index 2 is the active tab, given the order set in initFragments.
        if (activeSelected) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onClick(View view) {

        // Launches only once a successful load has stored an appid, passing the id and name copied
        // into gameBean.
        if (view == btnDownload) {
            if (!TextUtils.isEmpty(this.appId)) {
                H5GameLauncher.launch(H5gameDetailActivity.this, this.appId, gameBean.getGame_id(), gameBean.getGame_name());
            }
        } else if (view == customIcon && gameInfo != null) {
            startActivity(WebActivity.createIntentWithTitle(this, gameInfo.getCoupon_url(), "代金券"));
        } else if (view == tvInstructions) {
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A login reloads the page on the main thread; if a request is already running, loadGameDetail
     * drops the call, and that running request's callback clears the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        loadingView.showLoading();
        loadGameDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
