/*
 * Main screen that hosts three tab fragments (home, H5 games, mine) behind a bottom bar and runs
 * the app's self-update. initVariables registers on EventBus and may open a detail or web page
 * from intent extras; initViews builds the progress dialog, tabs, fragments and update dialog;
 * initData starts auto-login and the version check. Update downloads use the game id "UPDATE".
 * Their progress and completion arrive as DownloadItem events, which update the progress bar or,
 * on success, either install after a signature check or show the update dialog. Other EventBus
 * events refresh the unread badges on the mine and H5 tabs, capped at 99.
 */
package com.tortenex.gamecenter.view.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.listener.PageSwitchListener;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.VersionBean;
import com.tortenex.gamecenter.bean.event.LoginEvent;
import com.tortenex.gamecenter.bean.event.MsgStatusChangeEvent;
import com.tortenex.gamecenter.bean.event.UserInfoChangedEvent;
import com.tortenex.gamecenter.util.NetworkUtil;
import com.tortenex.gamecenter.util.VersionUtil;
import com.tortenex.gamecenter.util.RechargeGuide;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.UmengEventUtil;
import com.tortenex.gamecenter.custom_view.UpdateDialog;
import com.tortenex.gamecenter.custom_view.bottombar.CustomBottomBar;
import com.tortenex.gamecenter.custom_view.bottombar.CustomTab;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.view.base.CommonActivity;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;
import com.tortenex.gamecenter.view.h5game.H5GameFragment;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.gamecenter.view.main.fragment.Home2Fragment;
import com.tortenex.gamecenter.view.main.fragment.MineFragment;
import com.tortenex.gamecenter.view.web.WebActivity;
import com.tortenex.kddownloadsdk.beans.DownloadItem;
import com.tortenex.userinfolibrary.net.KCall;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面活动
 */
public class Main2Activity extends CommonActivity implements PageSwitchListener {

    /**
     * Time of the back press that showed the quit toast; starting at 0 makes the first press only
     * show the toast.
     */
    private long lastBackPressTime = 0;

    private DownloadManager downloadManager = DownloadManager.getInstance(this);
    // 标记是否点击了更新
    private boolean updateStarted = false;
    // 显示更新信息的对话框
    private UpdateDialog updateDialog;
    // 显示下载进度的对话框
    private ProgressDialog progressDialog;

    private boolean rechargeGuideActive = false;
    private boolean rechargeSucceeded = false;

    /**
     * Index into fragments of the fragment now shown, needed so the next switch knows which one to
     * hide.
     */
    private int currentTab = 0;
    private KCall pendingCall;

    /**
     * initVariables reads these "type" and "data" extras.
     */
    public static Intent newIntent(Context context, int type, String data) {
        Intent intent = new Intent(context, Main2Activity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        return intent;
    }

    /**
     * A download with no status view, or whose URL is the update URL from checkUpdate, is treated
     * as the app update: the progress dialog opens and the item goes to setUpdateItem instead of
     * the normal queue.
     */
    @Override
    protected void onDownloadStart(DownloadItem item, TextView tv) {
        if (tv == null || item.getDownloadUrl().equals(updateUrl)) {
            progressDialog.show();
            DownloadManager.getInstance(this).setUpdateItem(item);
        } else {
            downloadManager.addDownload(item);
        }
    }

    /**
     * Receives every String posted on the bus; only the "ENOSPC" no-space error shows the storage
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSDFull(String msg) {
        if (TextUtils.equals(msg, "ENOSPC")) {
            ToastUtil.showToast(this, "手机存储空间可能已满，请检查");
        }
    }

    @Override
    protected void onDownloadOther(DownloadItem item, TextView tv) {
        downloadManager.stopDownload(item);
    }

    @Override
    protected void initVariables() {
        // Registration here enables all @Subscribe methods below.
        EventBus.getDefault().register(this);
        UmengEventUtil.init(this);
        int type = getIntent().getIntExtra("type", 0);
        final String data = getIntent().getStringExtra("data");
        // Type 1 opens game detail for data, type 2 opens a web page for it; other types or empty
        // data open nothing.
        if (!TextUtils.isEmpty(data)) {
            switch (type) {
                case 1:
                    // A Handler created here posts the start 1000 ms later on this thread, so the
                    // screen opens outside initVariables.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(GameDetail2Activity.createIntent(Main2Activity.this, data));
                        }
                    }, 1000);
                    break;
                case 2:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(WebActivity.createIntent(Main2Activity.this, data));
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Indexed by tab position: 0 home, 1 H5 games, 2 mine; both the bar listener and switchTab
     * index into it.
     */
    private SupportFragment[] fragments = new SupportFragment[3];

    @Subscribe
    public void enableAutoLogin(LoginEvent event) {
        AppPreferences.getInstance(Main2Activity.this).setAutoLogin(true);
    }

    private CustomBottomBar bottomBar;
    private CustomTab homeTab, h5GameTab, mineTab;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main2);

        // Max is 1000, so each getPercentage value from onEventMainThread is read on a 0 to 1000
        // scale; 500 fills half the bar. A null number format hides the count text, and the dialog
        // cannot be cancelled while downloading.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.update_downloading);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bg));
        progressDialog.setMax(1000);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setCancelable(false);

        bottomBar = (CustomBottomBar) findViewById(R.id.bottom_layout);
        homeTab = (CustomTab) findViewById(R.id.home_page);
        h5GameTab = (CustomTab) findViewById(R.id.h5game_page);
        mineTab = (CustomTab) findViewById(R.id.mine_page);
        // Selecting tab 1 first refreshes the H5 fragment, then the shown fragment is swapped,
        // currentTab updated, and the H5 badge and the user's H5 count reset to zero.
        bottomBar.setOnTabChangeListner(new CustomBottomBar.OnTabChangeListener() {
            @Override
            public void onTabSelected(int position) {
                if (1 == position) {
                    H5GameFragment h5GameFragment = (H5GameFragment) fragments[1];
                    h5GameFragment.refreshMineH5();
                }
                Main2Activity.this.showHideFragment(fragments[position], fragments[currentTab]);
                currentTab = position;
                switch (position) {
                    case 1: {
                        if (App.getCurrentUser() != null) {
                            App.getCurrentUser().setH5_number("0");
                        }
                        h5GameTab.setSubNumber(0);
                    }
                    break;
                }
            }
        });
        // A first creation builds and loads the three roots with index 0 shown; after recreation
        // the restored fragments are looked up by class instead, so none are added twice.
        if (savedState == null) {
            fragments[0] = Home2Fragment.newInstance();
            fragments[1] = H5GameFragment.newInstance();
            fragments[2] = MineFragment.newInstance();
            loadMultipleRootFragment(R.id.content_layout, 0, fragments);
        } else {
            fragments[0] = findFragment(Home2Fragment.class);
            fragments[1] = findFragment(H5GameFragment.class);
            fragments[2] = findFragment(MineFragment.class);
        }
        ((Home2Fragment) fragments[0]).setMainCallback(this);

        // Must run before initData, because checkUpdate's success handler writes the description
        // into updateDialog.
        initUpdateDialog();
        bottomBar.setSelectedTab(0);
    }

    @Override
    protected void initData() {
        initLoginState();
        checkUpdate();
    }


    @Override
    public void exitOnDoubleTap() {
        // A second press within 2000 ms logs out and finishes; presses at 10000 and 11500 exit
        // (gap 1500), while a press at 12500 would re-show the toast and restart the window.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            ToastUtil.showToast(this, R.string.toast_double_quit);
        } else {
            NotLoginHandler.logout();
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        exitOnDoubleTap();
    }

    @Override
    public void switchTab(int prePage, int nextPage, int itemId) {
        // Registered with Home2Fragment through setMainCallback; it also moves the bar selection
        // so the bar matches the shown fragment.
        showHideFragment(fragments[nextPage], fragments[prePage]);
        currentTab = nextPage;
        bottomBar.setSelectedTab(nextPage);
    }

    @Subscribe
    public void msgStatusChange(MsgStatusChangeEvent e) {
        int notice_no_read;
        // Null, empty or non-positive counts clear the badge; otherwise it is capped, so "150"
        // shows 99 and "7" shows 7.
        if (App.getCurrentUser().getNotice_no_read() == null || App.getCurrentUser().getNotice_no_read().equals("")) {
            mineTab.setSubNumber(0);
        } else if (Integer.valueOf(App.getCurrentUser().getNotice_no_read()) <= 0) {
            mineTab.setSubNumber(0);
        } else {
            notice_no_read = Integer.valueOf(App.getCurrentUser().getNotice_no_read()) > 99 ? 99 : Integer.valueOf(App.getCurrentUser().getNotice_no_read());
            mineTab.setSubNumber(notice_no_read);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a call still in flight so its callback cannot run after the activity is gone.
        if (pendingCall != null) {
            if (!pendingCall.isCanceled()) {
                pendingCall.cancel();
            }
            pendingCall = null;
        }
        // Dismissing a showing dialog before the window goes away avoids a leaked-window error.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Balances the register call in initVariables.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadItem item) {
        // Only the update download is handled here; every other DownloadItem event is ignored.
        if ("UPDATE".equals(item.getGameid())) {
            if (item.getDownloadState() == DownloadItem.DOWNLOAD_SUCCESS) {
                // updateStarted is true only after the upgrade button was tapped, so installation
                // follows directly. Otherwise the file finished without being asked for, and the
                // dialog is shown so the user can choose.
                if (updateStarted) {
                    progressDialog.dismiss();
                    String apkPath = item.getFilePath() + item.getFileName();
                    if (isSignedLikeThisApp(apkPath)) {
                        DownloadManager.getInstance(this).installApk(apkPath);
                    } else {
                        ToastUtil.showToast(this, "安装包校验失败，请重新下载");
                    }
                } else {
                    showUpdateDialog();
                }
            } else if (item.getDownloadState() == DownloadItem.DOWNLOADING) {
                progressDialog.setProgress(item.getPercentage());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        rechargeGuideActive = RechargeGuide.INSTANCE.guideActive;
        // A true "extra_recharge_suc" extra selects the mine tab, index 2.
        rechargeSucceeded = intent.getBooleanExtra("extra_recharge_suc", false);
        if (rechargeGuideActive) {

        }
        if (rechargeSucceeded) {
            if(bottomBar!=null){
                bottomBar.setSelectedTab(2);
            }
        }
    }

    @Subscribe
    public void updateBottomBar(UserInfoChangedEvent e) {
        int notice_no_read;
        if (App.getCurrentUser().getNotice_no_read() == null || App.getCurrentUser().getNotice_no_read().equals("")) {
            mineTab.setSubNumber(0);
        } else if (Integer.valueOf(App.getCurrentUser().getNotice_no_read()) <= 0) {
            mineTab.setSubNumber(0);
        } else {
            notice_no_read = Integer.valueOf(App.getCurrentUser().getNotice_no_read()) > 99 ? 99 : Integer.valueOf(App.getCurrentUser().getNotice_no_read());
            mineTab.setSubNumber(notice_no_read);
        }
        // A parse failure is caught and leaves the count at 0, so "abc" clears the badge and "120"
        // shows 99.
        int h5_number = 0;
        try {
            if (TextUtils.isEmpty(App.getCurrentUser().getH5_number())) {
                h5_number = 0;
            } else {
                h5_number = Integer.valueOf(App.getCurrentUser().getH5_number());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        h5_number = h5_number > 99 ? 99 : h5_number;
        h5GameTab.setSubNumber(h5_number);
    }

    private void initLoginState() {
        // Auto-login runs only when the preference is set and App reports no bound user.
        if (AppPreferences.getInstance(this).isAutoLogin() && !App.isBinded()) {
            ((App) getApplication()).autoLogin();
        }
    }

    private String updateUrl;


    private void checkUpdate() {
        NetService.getInstance(this).getVersion(new ResponseCallBack<VersionBean>() {
            @Override
            public void handleSuccess(int code, VersionBean response) {
                updateDialog.setDescription(response.getDes());
                // The server's code string is compared as an int with the installed version code;
                // "35" against 34 starts the update path, while an equal or lower code does
                // nothing beyond setting the description.
                if (Integer.parseInt(response.getCode()) > VersionUtil.getVersionCode(Main2Activity.this)) {
                    updateUrl = response.getUrl();
                    // When NetworkUtil reports type 1 the package downloads without asking and the
                    // dialog waits for the success event; any other type shows the dialog at once.
                    if (1 == NetworkUtil.getNetworkType(Main2Activity.this)) {
                        // The manager's existing "UPDATE" item is refilled, so the URL, path and
                        // name match what the dialog's button would set.
                        DownloadItem item = downloadManager.getDownloadItem("UPDATE");
                        item.setGameid("UPDATE");
                        item.setDownloadUrl(updateUrl);
                        item.setFilePath(downloadManager.updatePath);
                        item.setFileName("update.apk");
                        item.setPkgname(getPackageName());
                        DownloadManager.getInstance(Main2Activity.this).setUpdateItem(item);
                    } else {
                        showUpdateDialog();
                    }
                }
            }

            @Override
            public void handleFailure(int code, String msg, Throwable t) {
                ToastUtil.showToast(Main2Activity.this, R.string.update_net_warning);
            }
        });

    }

    private void initUpdateDialog() {
        updateDialog = new UpdateDialog(this);
        updateDialog.setCancelable(false);
        updateDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A finished download is installed only if its recorded byte count equals the file
                // length and its signature matches; a running one just reopens the progress
                // dialog. Every other state, or a finished file that fails the checks, falls
                // through to a fresh download.
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:// 立即升级
                        updateStarted = true;
                        DownloadItem item = downloadManager.getDownloadItem("UPDATE");
                        if (DownloadItem.DOWNLOAD_SUCCESS == item.getDownloadState()) {
                            String filePath = item.getFilePath() + item.getFileName();
                            File file = new File(filePath);
                            if (null != file && item.getProgressCount() == file.length()
                                    && isSignedLikeThisApp(filePath)) {
                                downloadManager.getInstance(Main2Activity.this).installApk(item.getFilePath() + item.getFileName());
                                break;
                            }
                        } else if (DownloadItem.DOWNLOADING == item.getDownloadState()) {
                            progressDialog.show();
                            break;
                        }
                        item.setGameid("UPDATE");
                        item.setDownloadUrl(updateUrl);
                        item.setFilePath(downloadManager.updatePath);
                        item.setFileName("update.apk");
                        item.setPkgname(getPackageName());
                        startDownload(item);
                        break;

                    // Other buttons take no action here.
                    default:

                        break;
                }
            }
        });
    }

    private void showUpdateDialog() {
        updateDialog.show();
    }

    /**
     * Reads the archive's signatures and requires the same package name, at least one signature,
     * and the installed app's signatures. Missing information or a lookup failure returns false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null) {
                return false;
            }
            // Comparing as sets makes signature order irrelevant while still requiring both sides
            // to hold the same signatures.
            return new HashSet<>(Arrays.asList(own.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
