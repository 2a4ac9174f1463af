/*
 * Shows a home screen of games. A network request fills the banner, search hint, new games,
 * featured games, H5 entries and activity lists, and buildPageItems flattens them into pageItems,
 * which Home2PageAdapter draws in a 20-span grid. Two pool threads work out each featured game's
 * download state and installed-app match. They then post EventBus events whose main-thread
 * subscribers rebuild the page. A second request sends the device's installed packages to the
 * server. Clicks on the header, banner and list children open other screens, and download events
 * start or stop the animated download icon.
 */
package com.tortenex.gamecenter.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.listener.PageSwitchListener;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.bean.Home2Bean;
import com.tortenex.gamecenter.bean.item.Home2PageItem;
import com.tortenex.gamecenter.custom_view.AdDialog;
import com.tortenex.gamecenter.custom_view.download.CustomDownloadIcon;
import com.tortenex.gamecenter.custom_view.download.SimpleDownloadItemView;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ScreenUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.view.base.LoginBaseFragment;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.detail.UniqueActivity;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.download.DownloadMangerActivity;
import com.tortenex.gamecenter.view.h5game.H5gameDetailActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.gamecenter.view.main.adapter.Home2PageAdapter;
import com.tortenex.gamecenter.view.main.dialog.CustomServiceDialog;
import com.tortenex.gamecenter.view.recharge.RechargeActivity;
import com.tortenex.gamecenter.view.search.SearchActivity;
import com.tortenex.gamecenter.view.web.WebActivity;
import com.tortenex.kddownloadsdk.beans.DownloadItem;
import com.tortenex.userinfolibrary.net.ChannelUtil;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Home2Fragment extends LoginBaseFragment implements View.OnClickListener, RecyclerRefreshLayout.OnRefreshListener {
    /**
     * This is the same instance handed to banner.setPages, so it is always cleared and refilled,
     * never replaced.
     */
    private final List<Home2Bean.LbtEntity> bannerList = new ArrayList<>();
    /**
     * Every call on this Vector is synchronized, because the executor tasks read it while the main
     * thread clears and refills it. A whole loop over it is not atomic, so the tasks hold its lock
     * while they walk it.
     */
    private final List<GameBean> gameList = new Vector<>();
    /**
     * The flat row list that both the adapter and the span lookup index. buildPageItems rebuilds
     * it on the main thread.
     */
    private final List<Home2PageItem> pageItems = new Vector<>();
    private final NotLoginHandler loginHelper = new NotLoginHandler();
    private Home2PageAdapter pageAdapter;
    @Bind(R.id.search_text_view)
    TextView mSearchTextView;
    @Bind(R.id.download_image_view)
    CustomDownloadIcon mDownloadImageView;
    private View headerView;
    @Bind(R.id.list_view)
    RecyclerView mListView;
    @Bind(R.id.connect_to)
    FloatingActionButton connectTo;
    @Bind(R.id.iv_strategy)
    ImageView ivStrategy;
    @Bind(R.id.refresh_layout)
    RecyclerRefreshLayout refreshLayout;
    private TextView rechargeBtn;
    private ConvenientBanner<Home2Bean.LbtEntity> banner;
    private LoadPageManager loadingView;
    public Home2Bean.NoticeEntity notice;
    private String searchHint;
    private FrameLayout mainLayout;
    private ImageView animView;
    private Home2Bean.H5AdBean h5Ad;
    private final List<Home2Bean.H5ListBean> h5List = new ArrayList<>();
    private GameBean featuredGame = null;
    private final List<Home2Bean.HdzqBean> activityList = new Vector<>();
    public List<Home2Bean.SxygEntity> newGames = new Vector<>();
    private Home2Bean.FytBean fytInfo;
    private AdDialog adDialog;
    /**
     * Keeps the ad dialog to at most one showing per fragment instance, across all refreshes and
     * reloads.
     */
    private boolean adShown = false;
    private PageSwitchListener mainCallback;
    /**
     * Guards loadHomeData so only one getHome2 call is in flight. Both callbacks clear it,
     * whatever the outcome.
     */
    private boolean requesting = false;
    /**
     * Two worker threads run loadAppsTask, matchTask, refreshStateTask and the download scan away
     * from the main thread.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);

    private DownloadManager downloadManager;
    private CustomServiceDialog controller;


    /**
     * Built without a looper argument, so it runs on the looper of the thread that creates the
     * fragment. Message 0 comes from the download scan in onDownloadStateChage and stops the icon
     * animation there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                mDownloadImageView.stop();
            }
            return true;
        }
    });

    /**
     * Runs loadInstalledApps on the pool, because listing every package and loading each label can
     * take a while.
     */
    private Runnable loadAppsTask = new Runnable() {
        @Override
        public void run() {
            loadInstalledApps();
        }
    };
    /**
     * Sets each featured game's match flag from whether App's name list holds its game id. The
     * posted event then makes the main thread rebuild the page.
     */
    private Runnable matchTask = new Runnable() {
        @Override
        public void run() {
            if (gameList != null) {
                synchronized (gameList) {
                    for (int i = 0; i < gameList.size(); i++) {
                        GameBean gb = gameList.get(i);
                        gb.setMatch(App.containsName(gb.getGame_id()));
                    }
                }
            }
            // 2816 is handled in onEventMainThread(Integer) and rebuilds the page
            EventBus.getDefault().post(new Integer(2816));
        }
    };
    /**
     * Recomputes state, match flag and progress for each featured game from the download manager.
     * It then posts gameList, whose List subscriber rebuilds the page. It runs after each
     * successful load and in onResume.
     */
    private Runnable refreshStateTask = new Runnable() {
        @Override
        public void run() {
            if (gameList != null) {
                synchronized (gameList) {
                    for (GameBean gb : gameList) {
                        gb.setState(downloadManager.getGameStatus(gb.getGame_id(), gb.getGame_pkg()));
                        gb.setMatch(App.containsName(gb.getGame_id()));
                        gb.setProgress(downloadManager.getDownloadItem(gb.getGame_id()).getPercentage());

                    }
                }
            }
            EventBus.getDefault().post(gameList);

        }
    };

    public static Home2Fragment newInstance() {
        return new Home2Fragment();
    }

    /**
     * Sizes the dialog as a square 80% of the screen width: a 1080 px wide screen gives 864 x 864.
     * Touching outside does not close it.
     */
    private void setupAdDialog() {
        adDialog = new AdDialog(_mActivity);
        Window window = adDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = (int) (ScreenUtil.getScreenWidth(_mActivity) * 0.8);
        params.width = (int) (ScreenUtil.getScreenWidth(_mActivity) * 0.8);
        window.setAttributes(params);
        adDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows only when the reply carried a non-empty ad image and this fragment has not shown it
     * yet.
     */
    private void showAdIfNeeded() {
        if (!adShown && fytInfo != null && !TextUtils.isEmpty(fytInfo.getImg())) {
            adShown = true;
            adDialog.setAd(fytInfo);
            adDialog.show();
        }
    }

    /**
     * Builds "package*label" entries joined by commas, for example "a.b*Alpha,c.d*Gamma", and
     * posts them. On success it stores the returned names in App and reruns matchTask if featured
     * games are already loaded. Otherwise loadHomeData starts matchTask once names exist, so
     * either reply order ends in a match pass. Failures are ignored.
     */
    private void loadInstalledApps() {
        // 手机内安装的所有应用
        PackageManager pm = _mActivity.getPackageManager();
        StringBuffer sb = new StringBuffer();
        List<PackageInfo> pi = pm.getInstalledPackages(0);
        if (pi != null && pi.size() > 0) {
            for (PackageInfo p : pi) {
                sb.append(p.packageName + "*" + p.applicationInfo.loadLabel(_mActivity.getPackageManager()).toString() + ",");
            }
        }
        // Removes the comma after the last entry. With no packages there is no comma, nothing is
        // removed and an empty string is sent.
        if (sb.lastIndexOf(",") > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }

        NetService.getInstance(_mActivity).postMatchpkg(sb.substring(0, sb.length()), new ResponseCallBack<List<String>>() {
            @Override
            public void handleSuccess(int code, List<String> listInstall) {
                App.setNameList(listInstall);

                if (gameList != null && gameList.size() > 0) {
                    executor.execute(matchTask);
                }
            }

            @Override
            public void handleFailure(int code, String msg, Throwable t) {
            }
        });

    }

    /**
     * On success it fills the fields, builds or refreshes the banner and starts the background
     * tasks. The list itself is redrawn only when those tasks post their events. On failure, error
     * code 1 picks one error page and any other code the other, and either retry button reloads
     * both the home data and the installed-app list.
     */
    private void loadHomeData() {
        if (!this.requesting) {
            this.requesting = true;
            NetService.getInstance(_mActivity).getHome2(ChannelUtil.getChannel(_mActivity), new ResponseCallBack<Home2Bean>() {
                @Override
                public void handleSuccess(int code, Home2Bean home2Bean) {

                    // The loading overlay is restored before the view check, so it is cleared even
                    // when the reply is then dropped.
                    loadingView.restore();
                    requesting = false;
                    // A reply that comes after the view is gone is dropped; a new view loads again.
                    if (refreshLayout == null) {
                        return;
                    }

                    App.setDownloadEnable(home2Bean.isDownload_enable());
                    // The download entry icon shows or hides according to the server's download
                    // flag.
                    mDownloadImageView.setVisibility(App.isDownloadEnable() ? View.VISIBLE : View.GONE);

                    fytInfo = home2Bean.getFyt();
                    showAdIfNeeded();
                    searchHint = home2Bean.getSearch_hint();
                    if (!TextUtils.isEmpty(searchHint)) {
                        mSearchTextView.setText(home2Bean.getSearch_hint());
                    }

                    h5Ad = home2Bean.getH5ad();
                    h5List.clear();
                    h5List.addAll(home2Bean.getH5list());

                    // 首页广告
                    bannerList.clear();
                    bannerList.addAll(home2Bean.getLbt());
                    notice = home2Bean.getNotice();

                    // The banner is built only on the first successful load of each view. Later
                    // loads refill the same bannerList instance that was passed to setPages and
                    // just notify it.
                    if (banner != null)
                        banner.notifyDataSetChanged();
                    else
                        setupBanner();

                    // Clear and refill happen on the main thread. Each Vector call is atomic on
                    // its own, and the tasks hold its lock for whole walks.
                    gameList.clear();
                    gameList.addAll(home2Bean.getJxyx());
                    featuredGame = home2Bean.getXysj();
                    activityList.clear();
                    activityList.addAll(home2Bean.getHdzq());
                    newGames = home2Bean.getSxyg();

                    // refreshStateTask always runs, so the page is rebuilt even before installed
                    // names are known. matchTask runs here only once a non-empty name list exists.
                    executor.execute(refreshStateTask);

                    if (App.getNameList() != null && App.getNameList().size() > 0) {
                        executor.execute(matchTask);
                    }

                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void handleFailure(int error, String reason, Throwable t) {
                    requesting = false;
                    if (1 == error) {
                        loadingView.showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                loadHomeData();
                                executor.execute(loadAppsTask);
                            }
                        });
                    } else {
                        loadingView.showLoadError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading();
                                loadHomeData();
                                executor.execute(loadAppsTask);
                            }
                        });
                    }
                    // Stops the pull-to-refresh spinner on failure as well as on success.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Must run on the main thread, since it notifies the adapter. It is called only from the
     * MAIN-thread EventBus subscribers.
     */
    private void refreshPage() {
        buildPageItems();
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Appends sections in a fixed order: new games, featured games, H5 ad, H5 list, activities. A
     * section whose data is empty adds nothing. For example, zero new games and three featured
     * games give a header, three game rows and a closing item, five rows so far.
     */
    private void buildPageItems() {
        pageItems.clear();

        if (newGames != null && newGames.size() != 0) {
            pageItems.add(new Home2PageItem("新游推荐"));
            for (Home2Bean.SxygEntity item : newGames) {
                pageItems.add(new Home2PageItem(item));
            }
        }
        if (gameList.size() != 0) {
            pageItems.add(new Home2PageItem("精选游戏", Home2PageItem.LABEL_TAG_RECOMMEND, true));
            for (int i = 0; i < gameList.size(); i++) {
                // Every featured game row but the last gets a divider: with three games the flags
                // are true, true, false.
                boolean showDivider = i != gameList.size() - 1;
                pageItems.add(new Home2PageItem(gameList.get(i), showDivider));
            }
            // An item built with no arguments closes the featured section.
            pageItems.add(new Home2PageItem());
        }
        // The H5 header and ad appear only when the ad has an image. The H5 list rows below are
        // added even without that header.
        if (h5Ad != null && !TextUtils.isEmpty(h5Ad.getImg())) {
            pageItems.add(new Home2PageItem("H5专区", Home2PageItem.LABEL_TAG_H5, true));
            pageItems.add(new Home2PageItem(h5Ad));
        }
        if (h5List != null && h5List.size() != 0) {
            for (int i = 0; i < h5List.size(); i++) {
                pageItems.add(new Home2PageItem(h5List.get(i)));
            }
        }
        if (activityList.size() != 0) {
            // The activity header also uses LABEL_TAG_H5, so its "more" click switches tabs just
            // like the H5 section's.
            pageItems.add(new Home2PageItem("活动专区", Home2PageItem.LABEL_TAG_H5, false));
            for (Home2Bean.HdzqBean bean : activityList) {
                pageItems.add(new Home2PageItem(bean));
            }
        }
    }

    /**
     * Inflates the list header and sets the banner height to 0.42 of the screen width: 1080 px
     * gives 453 px. The search, download and recharge click listeners are attached here, so they
     * take effect only after the first successful load of each view.
     */
    private void setupBanner() {
        headerView = _mActivity.getLayoutInflater().inflate(R.layout.layout_header_list_main2, mListView, false);
        banner = (ConvenientBanner<Home2Bean.LbtEntity>) headerView.findViewById(R.id.convenient_banner);
        banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (0.42f * ScreenUtil.getScreenWidth(_mActivity))));
        rechargeBtn = (TextView) headerView.findViewById(R.id.recharge_btn);

        mSearchTextView.setOnClickListener(this);
        mDownloadImageView.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);

        banner.setPageIndicator(new int[]{R.drawable.home_dot, R.drawable.home_dot_pre});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        banner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, bannerList);
        // pageAdapter is recreated in each onCreateView and banner is nulled in onDestroyView, so
        // each new view gets its own header.
        pageAdapter.addHeaderView(headerView);

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes bannerList, the same list the banner pages are drawn from.
                Home2Bean.LbtEntity ad = bannerList.get(position);
                String title = ad.getTitle();
                String url = ad.getSrc();

                UmengEventUtil.onSlideshowClick(_mActivity, title, url);
                // http(s) links open a web page. Two specific titles get a plain titled page, and
                // the rest get the share-enabled page. A link starting with "h5=" opens the H5
                // detail with the whole string. Anything else is passed to GameDetail2Activity as
                // its argument.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if ("充值返利".equals(title) || "好友助力".equals(title)) {
                        startActivity(WebActivity.createIntentWithTitle(_mActivity, ad.getSrc(), title));
                        return;
                    }
                    startActivity(WebActivity.createShareIntent(_mActivity, ad.getSrc(), ad
                            .is_share_enable(), ad.getShare_icon(), ad.getShare_title(), ad
                            .getShare_message()));
                } else {
                    if (url.startsWith("h5=")) {
                        startActivity(H5gameDetailActivity.newIntent(getContext(), url));
                    } else {
                        startActivity(GameDetail2Activity.createIntent(getContext(), url));
                    }
                }
            }
        });
        // Auto-advances the banner every 5000 ms.
        banner.startTurning(5000L);

        setupHeaderExtras();
    }

    private void setupHeaderExtras() {
    }

    /**
     * The host sets this. It is used only when "more" is tapped on an H5-tagged section header, to
     * switch tabs.
     */
    public void setMainCallback(PageSwitchListener callback) {
        mainCallback = callback;
    }

    /**
     * Hands the item to the download manager. The progress view is not used here.
     */
    @Override
    protected void startDownload(DownloadItem entry, TextView progress) {
        downloadManager.addDownload(entry);
    }

    @Override
    public void onLoggedIn() {

    }

    /**
     * Stops the item through the download manager. The progress view is not used here either.
     */
    @Override
    protected void pauseDownload(DownloadItem entry, TextView progress) {
        downloadManager.stopDownload(entry);
    }

    /**
     * Starts the home request and the installed-app scan together. It runs once per view creation.
     */
    protected void loadData() {
        loadHomeData();
        executor.execute(loadAppsTask);
    }

    /**
     * If a request is already in flight, loadHomeData returns at once, and the pending reply is
     * what stops the spinner.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadHomeData();
    }

    /**
     * Handles only the three views wired in setupBanner, so it fires after the first successful
     * load.
     */
    @Override
    public void onClick(View v) {
        if (v == mSearchTextView) {
            startActivity(SearchActivity.createIntent(_mActivity, searchHint));
        } else if (v == mDownloadImageView) {
            startActivity(new Intent(_mActivity, DownloadMangerActivity.class));
        } else if (v == rechargeBtn) {
            UmengEventUtil.onRechargeClick(_mActivity, "首页");
            startActivity(new Intent(_mActivity, RechargeActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * downloadManager is set before any task that uses it starts. ButterKnife binds before
     * refreshLayout and the list are touched. The adapter is attached before loadData, since a
     * successful reply adds the banner header to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        controller = new CustomServiceDialog((BaseDownloadActivity) _mActivity);
        controller.buildDialog();
        downloadManager = DownloadManager.getInstance(_mActivity);
        View v = inflater.inflate(R.layout.fragment_home2, container, false);
        ButterKnife.bind(this, v);

        mainLayout = (FrameLayout) v.findViewById(R.id.main_layout);
        animView = (ImageView) v.findViewById(R.id.anim_view);
        refreshLayout.setOnRefreshListener(this);
        pageAdapter = new Home2PageAdapter(pageItems);
        pageAdapter.setHostViews(mainLayout, mDownloadImageView, animView);
        // The row is 20 spans wide, and each item's share of it comes from its own getSpanSize.
        mListView.setLayoutManager(new GridLayoutManager(_mActivity, 20));
        mListView.setAdapter(pageAdapter);
        // Each clickable child carries its data as a view tag stored under its own id, which these
        // cases read back.
        mListView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_list_main_footer:
                        startActivity(new Intent(_mActivity, UniqueActivity.class));
                        break;
                    case R.id.layout_content:
                        String gameId = (String) view.getTag(R.id.layout_content);
                        _mActivity.startActivity(GameDetail2Activity.createIntentWithSelection(_mActivity, gameId
                                , true));
                        break;
                    case R.id.card_view:
                        String cardGameId = (String) view.getTag(R.id.card_view);
                        startActivity(GameDetail2Activity.createIntent(_mActivity, cardGameId));
                        break;
                    case R.id.game_layout:
                        UmengEventUtil.onEvent(_mActivity, "APP_CLICK_EVENT_NEW_GAME");
                        String newGameId = (String) view.getTag(R.id.game_layout);
                        startActivity(GameDetail2Activity.createIntent(_mActivity, newGameId));
                        break;
                    case R.id.h5game_content:
                        // This tag holds the whole H5ListBean, and its game id opens the H5
                        // detail.
                        Home2Bean.H5ListBean h5Game = (Home2Bean.H5ListBean) view.getTag(R.id.h5game_content);
                        startActivity(H5gameDetailActivity.newIntent(_mActivity, h5Game.getGame_id()));
                        break;
                    // Ad content opens a web page for http(s) or the H5 detail for "h5=". Any
                    // other non-empty value is ignored.
                    case R.id.iv_ad_img:
                        String content = (String) view.getTag(R.id.iv_ad_img);
                        if (!TextUtils.isEmpty(content)) {
                            if (content.startsWith("http://") || content.startsWith("https://")) {
                                startActivity(WebActivity.createIntent(_mActivity, content));
                            } else if (content.startsWith("h5=")) {
                                startActivity(H5gameDetailActivity.newIntent(_mActivity, content));
                            }
                        }
                        break;
                    case R.id.more_featured_game_text_view:
                        // the tag holds the type given to the section's title item
                        int type = (Integer) view.getTag(R.id.more_featured_game_text_view);
                        switch (type) {
                            case Home2PageItem.LABEL_TAG_H5:
                                mainCallback.switchTab(0, 1, 0);
                                break;
                            case Home2PageItem.LABEL_TAG_RECOMMEND:
                                startActivity(new Intent(_mActivity, UniqueActivity.class));
                                break;
                        }
                        break;
                }
            }
        });

        connectTo.attachToRecyclerView(mListView);
        connectTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showDialog();
            }
        });

        // Reads pageItems at the adapter position, so every row's width follows its Home2PageItem.
        pageAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return pageItems.get(position).getSpanSize();
            }
        });

        // The loading overlay covers refreshLayout until the first reply, and restore() clears it
        // on success.
        loadingView = new LoadPageManager(refreshLayout);
        loadingView.showLoading();
        loadData();

        // Creates the dialog that showAdIfNeeded shows.
        setupAdDialog();

        return v;
    }

    @Override
    public void onDestroy() {
        // Gives each visible download row a last unregisterButton() call before the fragment is
        // destroyed.
        if (mListView != null) {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View simpleDownloadItemView = mListView.getChildAt(i);
                if (simpleDownloadItemView instanceof SimpleDownloadItemView) {
                    ((SimpleDownloadItemView) simpleDownloadItemView).unregisterButton();
                }
            }
        }
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (adDialog.isShowing()) {
            adDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * After unbinding, refreshLayout is null, so late replies return early. A null banner makes
     * the next view's first successful load call setupBanner again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        banner = null;
    }

    /**
     * Entries whose file path equals the manager's update path are ignored. DOWNLOADING starts the
     * icon animation, DOWNLOAD_RESTART does nothing, and every other state scans all items off the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStateChage(final DownloadItem entry) {
        if (!TextUtils.equals(entry.getFilePath(), downloadManager.updatePath)) {
            switch (entry.getDownloadState()) {
                // 61443: downloading
                case DownloadItem.DOWNLOADING:
                    if (!mDownloadImageView.isRunning()) {
                        mDownloadImageView.start();
                    }
                    break;
                case DownloadItem.DOWNLOAD_RESTART:
                    break;
                default:
                    // stop the icon animation once no item is downloading any more
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // If any item is still downloading, the animation keeps running.
                            // Otherwise message 0 goes back through the handler to stop it.
                            for (DownloadItem item : downloadManager.getDownloadItems()) {
                                if (item.getDownloadState() == DownloadItem.DOWNLOADING) {
                                    return;
                                }
                            }
                            handler.sendEmptyMessage(0);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Only 2816 triggers a rebuild, and every other Integer event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer info) {
        switch (info) {
            case 2816:
                refreshPage();
                break;
            default:
                break;
        }
    }

    /**
     * Arrives after refreshStateTask posts gameList, and rebuilds the page with the refreshed
     * states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(List<GameBean> infos) {
        refreshPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes download states on each return to the screen, so rows reflect downloads
        // changed elsewhere.
        executor.execute(refreshStateTask);
    }


    /**
     * One holder per banner page: createView inflates item_banner and keeps its views, and
     * UpdateUI fills them for a position.
     */
    static class BannerHolder implements Holder<Home2Bean.LbtEntity> {
        private ImageView bannerImage;
        private TextView titleText;

        @Override
        public View createView(Context context) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            bannerImage = (ImageView) convertView.findViewById(R.id.banner_img);
            titleText = (TextView) convertView.findViewById(R.id.title_text_view);
            return convertView;
        }

        @Override
        public void UpdateUI(Context context, int position, Home2Bean.LbtEntity ad) {
            // The cast requires the host to be a BaseDownloadActivity. The image and title are set
            // only while its active flag is true.
            if (((BaseDownloadActivity) context).active) {
                Glide.with(context)
                        .load(ad.getImg())
                        .into(bannerImage);
                titleText.setText(ad.getTitle());
            }
        }
    }
}
