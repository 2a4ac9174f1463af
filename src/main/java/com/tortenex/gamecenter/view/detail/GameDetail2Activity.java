/*
 * Shows one game's detail page: a collapsing header with the game's icon, banner, category, coupon
 * progress and action button, a download button, and three tabbed fragments below. initData reads
 * the game id from the intent, wires the views in setupViews and calls requestGameDetail. The
 * response fills gameInfo, builds or refreshes the tabs, updates the header in showGameInfo and
 * hands a GameBean to the download button. A login event, a new intent or a retry tap on the error
 * or empty view each re-enter requestGameDetail, and the requesting flag keeps that to one call in
 * flight. The fragments list is shared with the pager adapter, so pages appear by adding to that
 * list and notifying the adapter.
 */
package com.tortenex.gamecenter.view.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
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
import com.tortenex.gamecenter.util.RoundedBitmapTransform;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.custom_view.AppBarOffsetListener;
import com.tortenex.gamecenter.custom_view.GameDetailBar;
import com.tortenex.gamecenter.custom_view.detail.CustomCouponIcon;
import com.tortenex.gamecenter.custom_view.download.ProgressDownloadButton;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.share.Share2Activity;
import com.tortenex.gamecenter.view.base.CommonActivity;
import com.tortenex.gamecenter.view.coupon_store.CouponListActivity;
import com.tortenex.gamecenter.view.detail.adapter.GameDetail2Adapter;
import com.tortenex.gamecenter.view.detail.fragment.ActiveFragment;
import com.tortenex.gamecenter.view.detail.fragment.GameDetailFragment;
import com.tortenex.gamecenter.view.detail.fragment.GiftFragment;
import com.tortenex.gamecenter.view.login.LoginActivity;
import com.tortenex.gamecenter.view.recharge.RechargeActivity;
import com.tortenex.gamecenter.view.web.WebActivity;
import com.tortenex.kddownloadsdk.beans.DownloadItem;
import com.tortenex.userinfolibrary.net.ChannelUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the coupon icon, the action button and the instructions text.
 * onClick tells them apart by identity.
 */
public class GameDetail2Activity extends CommonActivity implements View.OnClickListener {
    /**
     * initData and onNewIntent overwrite this from the intent before any request is sent, even
     * with null when the extra is absent, so the initial value is never the one posted.
     */
    private String gameId = "mhxy";
    /**
     * When true, setupTabs opens the third tab after the first response; resetTabs does not read
     * it.
     */
    private boolean activeSelected = false;
    /**
     * A single bean reused for every response. handleSuccess overwrites its fields and then passes
     * it to the download button.
     */
    private GameBean gameBean = new GameBean();
    @Bind(R.id.appbar)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @Bind(R.id.iv_image_top)
    ImageView ivImageTop;
    @Bind(R.id.iv_icon)
    ImageView ivIcon;
    @Bind(R.id.tv_game_name)
    TextView tvGameName;
    @Bind(R.id.tv_game_category)
    TextView tvGameCategory;
    @Bind(R.id.tv_download_count)
    TextView tvDownloadCount;
    @Bind(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @Bind(R.id.custom_icon)
    CustomCouponIcon customIcon;
    @Bind(R.id.tv_btn)
    TextView tvBtn;
    @Bind(R.id.tv_instructions)
    TextView tvInstructions;
    @Bind(R.id.id_stickynavlayout_topview)
    LinearLayout idStickynavlayoutTopview;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager viewPager;
    @Bind(R.id.btn_download)
    ProgressDownloadButton btnDownload;
    @Bind(R.id.content_layout)
    View contentLayout;
    /**
     * Created in setupViews over contentLayout. handleSuccess calls restore on it, and
     * handleFailure switches it to an error view or an empty view.
     */
    private LoadPageManager loader;
    @Bind(R.id.tv_coupon_progress)
    TextView tvCouponProgress;
    @Bind(R.id.toolbar)
    GameDetailBar mGameDetailBar;
    private GameDetailFragment gameDetailFragment;
    private GiftFragment giftFragment;
    private ActiveFragment activeFragment;
    /**
     * The adapter receives this same list instance in setupViews, so pages exist only after
     * setupTabs adds the three fragments and notifies the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private GameDetail2Adapter adapter;
    private GameHomeBean.GameInfoBean gameInfo;
    /**
     * Set before a request and cleared in both callbacks. While it is true, further
     * requestGameDetail calls return at once.
     */
    private boolean requesting = false;
    private DownloadManager downloadManager;
    /**
     * Titles in page order: detail, gifts, activities. They are indexed by tab position, so the
     * pager must not expose more than three pages.
     */
    private String[] tabTitles = new String[]{"游戏详情", "礼包福利", "游戏活动"};

    /**
     * Adds the item to the shared download manager. downloadManager is assigned in initData, so
     * this relies on initData having run first.
     */
    @Override
    protected void onDownloadStart(DownloadItem item, TextView progressBar) {
        downloadManager.addDownload(item);
    }

    /**
     * Stops the item's download through the same manager that onDownloadStart uses.
     */
    @Override
    protected void onDownloadOther(DownloadItem item, TextView progressBar) {
        downloadManager.stopDownload(item);
    }

    public static Intent createIntent(Context context, String gameId) {
        return createIntentWithSelection(context, gameId, false);
    }

    /**
     * Both extras are always written, so initData and onNewIntent can read them. createIntent
     * passes false for the flag.
     */
    public static Intent createIntentWithSelection(Context context, String gameId, boolean activeSelected) {
        Intent intent = new Intent(context, GameDetail2Activity.class);
        intent.putExtra("gameid", gameId);
        intent.putExtra("isActiveSelected", activeSelected);
        return intent;
    }

    /**
     * Registers this activity for LoginEvent delivery to onEvent. onDestroy unregisters it, so the
     * two calls must stay paired or EventBus keeps a reference to the finished activity.
     */
    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_game_detail3);
    }

    /**
     * setupViews must come before requestGameDetail because it creates the loader and adapter that
     * the request callbacks use. ButterKnife.bind inside it also needs the layout from initViews
     * already set.
     */
    @Override
    protected void initData() {
        downloadManager = DownloadManager.getInstance(this);
        gameId = getIntent().getStringExtra("gameid");
        activeSelected = getIntent().getBooleanExtra("isActiveSelected", false);
        setupViews();
        requestGameDetail();
    }

    /**
     * Handles every response after the first, when the fragments already exist. It passes the
     * current gameId to each fragment, refreshes the adapter, then rebuilds the tab strip from the
     * pager.
     */
    private void resetTabs(boolean isRecovery_enable, String recycleProgress) {
        gameDetailFragment.setGameId(gameId);
        giftFragment.setGameId(gameId);
        activeFragment.setGameId(gameId);
        adapter.notifyDataSetChanged();

        // Clearing all listeners, including the one added during the previous setup, keeps a
        // single custom listener. setupWithViewPager then re-creates the tabs and its own pager
        // link, which drops the custom tab views, so the loop below sets them again.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_layout);
            TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
            // Tab i takes tabTitles[i]. With three titles and three pages, position 0 is the
            // detail tab and position 2 is the activities tab.
            tvTitle.setText(tabTitles[i]);
            if (i == 3) {
                tab.getCustomView().findViewById(R.id.new_point).setVisibility(View.VISIBLE);
            }
        }
        // Marks the custom title as selected so its selector state applies, and moves the pager to
        // the tapped tab. Unselect clears that mark on the previous tab.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_tab_title).setSelected(true);
                }
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_tab_title).setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Every refresh shows the first page. The activeSelected flag from a new intent is not
        // used on this path.
        viewPager.setCurrentItem(0);
    }

    /**
     * Runs only on the first successful response, while gameDetailFragment is still null. It
     * creates the three fragments with the current gameId, appends them to the shared list in
     * title order, and then sets up the tabs that the pager link created.
     */
    private void setupTabs(boolean isRecovery_enable, String recycleProgress) {
        if (gameDetailFragment == null) {
            gameDetailFragment = GameDetailFragment.newInstance(gameId);
        }
        if (giftFragment == null) {
            giftFragment = GiftFragment.newInstance(gameId);
        }
        if (activeFragment == null) {
            activeFragment = ActiveFragment.newInstance(gameId);
        }
        fragments.add(gameDetailFragment);
        fragments.add(giftFragment);
        fragments.add(activeFragment);


        // The TabLayout was linked to the pager in setupViews, so this change makes it rebuild its
        // tabs from the adapter. The loop below then sees three tabs.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_layout);
            TextView tvTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
            tvTitle.setText(tabTitles[i]);
            if (i == 3) {
                tab.getCustomView().findViewById(R.id.new_point).setVisibility(View.VISIBLE);
            }
        }
        // The tabs here come from the link made in setupViews, which already moves the tabs with
        // the pager. This adds the listener that toggles the title's selected state.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_tab_title).setSelected(true);
                }
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    view.findViewById(R.id.tv_tab_title).setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (activeSelected) {
            // Page 2 is the third tab, the activities fragment, per the tabTitles order. The pager
            // has no pages before this first response.
            viewPager.setCurrentItem(2);
        }
    }


    /**
     * The action button's branch is chosen by its current text, which showGameInfo sets from the
     * service state. Recharge text opens recharging, either coupon text opens the coupon list for
     * gameId, and the upcoming and unavailable texts match no branch.
     */
    @Override
    public void onClick(View v) {
        if (v == customIcon) {
            // Opens the coupon page at the URL from the last response, titled with the voucher
            // label.
            startActivity(WebActivity.createIntentWithTitle(this, gameInfo.getCoupon_url(), "代金券"));
        } else if (v == tvBtn && TextUtils.equals(getString(R.string.text_recharge), tvBtn.getText())) {
            UmengEventUtil.onRechargeClick(this, "游戏详情");
            startActivity(new Intent(this, RechargeActivity.class));

        } else if (v == tvBtn && (TextUtils.equals(getString(R.string.text_game_detail_coupon), tvBtn.getText()) || TextUtils.equals(getString(R.string.text_game_detail_coupon_pre), tvBtn.getText()))) {
            UmengEventUtil.onEvent(this, "APP_CLICK_EVENT_DETAIL_SALE");
            startActivity(CouponListActivity.newIntent(this, gameId));

        } else if (v == tvInstructions) {

        }
    }


    /**
     * Both unregistrations run before super.onDestroy, while the fields bound by ButterKnife still
     * hold their views.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        btnDownload.unregister();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it can drive the loader directly. The reload posts the uid
     * of the user who just logged in, because requestGameDetail reads the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        loader.showLoading();
        requestGameDetail();
    }


    /**
     * Wires everything that exists before data arrives. The adapter starts with the empty
     * fragments list, and linking the tab strip now lets later adapter notifications rebuild the
     * tabs.
     */
    private void setupViews() {
        ButterKnife.bind(this);

        mGameDetailBar.setListener(new GameDetailBar.OnDetailBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onShareClick() {
                // Sharing needs a bound account, so an unbound user is sent to login first. If no
                // response has arrived yet, a bound user's tap does nothing.
                if (!App.isBinded()) {
                    startActivity(LoginActivity.newIntent(GameDetail2Activity.this));
                } else if (gameInfo != null) {
                    startActivity(Share2Activity.newIntent(GameDetail2Activity.this, gameInfo.getShare_title(), gameInfo.getShare_content(), gameInfo.getShare_img(), gameInfo.getShare_url()));
                }
            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                // Only the fully collapsed state switches the bar to its default style. Expanded
                // and every in-between offset keep the detail style.
                if (state == AppBarState.EXPANDED) {
                    mGameDetailBar.applyDetailStyle();
                } else if (state == AppBarState.COLLAPSED) {
                    mGameDetailBar.applyDefaultStyle();
                } else {
                    mGameDetailBar.applyDetailStyle();
                }
            }
        });

        customIcon.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        tvInstructions.setOnClickListener(this);

        adapter = new GameDetail2Adapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit of 4 is more than the three pages, so every fragment stays alive once created
        // and switching tabs does not recreate it.
        viewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(viewPager);

        // Loading stays over contentLayout until a callback of requestGameDetail restores it or
        // shows an error or empty view.
        loader = new LoadPageManager(contentLayout);
        loader.showLoading();
    }

    /**
     * Copies gameInfo into the header and does nothing before the first response. The image loads
     * run only when the inherited active flag is set, while the text fields are filled either way.
     */
    private void showGameInfo() {
        if (gameInfo != null) {
            if (this.active) {
                Glide.with(this).load(gameInfo.getIcon()).asBitmap().transform(new RoundedBitmapTransform(this)).placeholder(R.drawable.default_icon).into(ivIcon);
            }
            tvGameName.setText(gameInfo.getGame_name());

            // With category "RPG" and no vendor the text is "RPG". With vendor "Studio" it becomes
            // "RPG | Studio".
            if (TextUtils.isEmpty(gameInfo.getVendor())) {
                tvGameCategory.setText("" + gameInfo.getCategory());
            } else {
                tvGameCategory.setText(gameInfo.getCategory() + " | " + gameInfo.getVendor());
            }
            tvCouponPrice.setText("领取" + gameInfo.getCoupon_price() + "元首充券");
            // One remaining value drives both the percent label and the icon's progress, so 35
            // gives "35%" and a progress of 35. At 0 the whole coupon group is hidden below with
            // INVISIBLE, which keeps its space in the layout.
            tvCouponProgress.setText(gameInfo.getCoupon_remained() + "%");
            customIcon.setProgress(gameInfo.getCoupon_remained());


            tvInstructions.setText(gameInfo.getInstructions());
            tvInstructions.setVisibility(TextUtils.isEmpty(gameInfo.getInstructions()) ? View.GONE : View.VISIBLE);
            tvDownloadCount.setText("热度：" + gameInfo.getDownload_count());
            if (this.active) {
                if (gameInfo.getXuan_img() != null && !gameInfo.getXuan_img().equals("")) {
                    Glide.with(this).load(gameInfo.getXuan_img()).into(ivImageTop);
                }
            }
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

            // The service state arrives as a string. A null or non-numeric value fails to parse
            // and leaves the default 1, which shows the recharge text. 2 and 4 show the two coupon
            // texts, and 3 and 0 show the greyed upcoming and unavailable texts.
            int state = 1;
            try {
                state = Integer.parseInt(gameInfo.getGamefuwustyle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (state) {
                case 3:
                    tvBtn.setText(R.string.text_game_detail_upcoming);
                    tvBtn.setTextColor(Color.parseColor("#999999"));
                    tvBtn.setBackgroundResource(R.drawable.grey_stroke_round_bg);
                    break;

                case 2:
                    tvBtn.setText(R.string.text_game_detail_coupon);
                    break;

                case 4:
                    tvBtn.setText(R.string.text_game_detail_coupon_pre);
                    break;

                case 0:
                    tvBtn.setText(R.string.text_game_detail_unable);
                    tvBtn.setTextColor(Color.parseColor("#999999"));
                    tvBtn.setBackgroundResource(R.drawable.grey_stroke_round_bg);
                    break;

                case 1:
                    tvBtn.setText(R.string.text_recharge);
                    break;

                default:
                    tvBtn.setText(R.string.text_recharge);
                    break;
            }
        }
    }

    /**
     * Posts the current user's uid, gameId and channel through postGameHome, and the callback
     * below handles the result.
     */
    private void requestGameDetail() {
        if (requesting) {
            return;
        }
        requesting = true;
        NetService.getInstance(this).postGameHome(App.getCurrentUser().getUid(), gameId, ChannelUtil.getChannel(this), new ResponseCallBack<GameHomeBean>() {
            @Override
            public void handleSuccess(int what, GameHomeBean bean) {
                requesting = false;
                loader.restore();
                gameInfo = bean.getGame_info();

                // The first response builds the tabs, and later ones, after a login or a new
                // intent, only refresh them. The second argument is the recovery percent as text,
                // so 80 becomes "80%".
                if (gameDetailFragment == null) {
                    setupTabs(bean.getGame_info().isRecovery_enable(), bean.getGame_info().getRecovery_percent() + "%");
                } else {
                    resetTabs(bean.getGame_info().isRecovery_enable(), bean.getGame_info().getRecovery_percent() + "%");
                }

                showGameInfo();
                // 游戏下载
                gameBean.setGame_id(gameId);
                gameBean.setGame_name(bean.getGame_info().getGame_name());
                gameBean.setCategory(bean.getGame_info().getCategory());
                gameBean.setDownload_url(bean.getGame_info().getDownload_url());
                gameBean.setIcon(bean.getGame_info().getIcon());
                gameBean.setGame_desc(bean.getGame_info().getDesc());
                gameBean.setSize(bean.getGame_info().getSize());
                gameBean.setGame_pkg(bean.getGame_info().getGame_pkg());
                // Seeds the bean with the percentage the download manager already holds for this
                // game id, so the button starts from the recorded progress.
                gameBean.setProgress(downloadManager.getDownloadItem(gameId).getPercentage());
                gameBean.setLogin_sta(bean.getGame_info().getLogin_sta());

                // The button receives the same bean instance on every response, after all of its
                // fields have been set.
                btnDownload.setGameBean(gameBean);

            }

            @Override
            public void handleFailure(int what, String error, Throwable e) {
                ToastUtil.showToast(GameDetail2Activity.this, error);
                requesting = false;
                // A what of 1 shows the error view and any other value shows the empty view. Both
                // retry the same way, showing loading before a new request, and requesting is
                // already cleared so the retry is not skipped.
                if (1 == what) {
                    loader.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loader.showLoading();
                            requestGameDetail();
                        }
                    });
                } else {
                    loader.showWishEmpty(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loader.showLoading();
                            requestGameDetail();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the download button's state each time the activity resumes.
        btnDownload.refreshState();
    }

    /**
     * Reuses this activity for another game: the new id and flag replace the old ones and the page
     * reloads. Because the fragments already exist, the response goes through resetTabs, which
     * hands them the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameId = intent.getStringExtra("gameid");
        activeSelected = intent.getBooleanExtra("isActiveSelected", false);

        loader.showLoading();
        requestGameDetail();
    }
}
