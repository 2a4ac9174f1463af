/*
 * Settings screen: a push toggle, a Glide disk-cache size readout with a clear action, the version
 * name with an update check, an About link and logout. initData binds views, measures the cache,
 * registers with EventBus and builds the progress and update dialogs. Update flow: checkUpdate
 * compares the server version code with the local one and, if newer, keeps the URL and shows
 * UpdateDialog. Its negative button starts the "UPDATE" download, onDownloadStart shows progress,
 * and onEvent updates the bar. When the download succeeds, onEvent checks the APK's signatures
 * before handing it to DownloadManager to install.
 */
package com.tortenex.gamecenter.view.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.VersionBean;
import com.tortenex.gamecenter.custom_view.UpdateDialog;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.util.VersionUtil;
import com.tortenex.gamecenter.view.about.AboutActivity;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.kddownloadsdk.beans.DownloadItem;
import com.tortenex.userinfolibrary.net.RemoteService;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends CommonToolbarActivity implements View.OnClickListener {

    /**
     * Built once in initData; each successful check replaces its description.
     */
    private UpdateDialog updateDialog;
    private ProgressDialog downloadDialog;
    /**
     * Set only when the server reports a newer code; the update dialog's button reads it.
     */
    private String updateUrl;

    @Bind(R.id.push_switch)
    SwitchCompat mPushSwitch;
    @Bind(R.id.cache_text_view)
    TextView mCacheTextView;
    @Bind(R.id.cache_layout)
    RelativeLayout mCacheLayout;
    @Bind(R.id.version_text_view)
    TextView mVersionTextView;
    @Bind(R.id.check_update_layout)
    RelativeLayout mCheckUpdateLayout;
    @Bind(R.id.about_text_view)
    TextView mAboutTextView;
    @Bind(R.id.logout_text_view)
    TextView mLogoutTextView;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    /**
     * Prevents a second version request while one is pending; both callbacks clear it.
     */
    private boolean checking = false;

    private void checkUpdate() {
        if (checking) {
            return;
        }

        checking = true;
        NetService.getInstance(this).getVersion(new ResponseCallBack<VersionBean>() {
            @Override
            public void handleSuccess(int code, VersionBean bean) {
                checking = false;
                updateDialog.setDescription(bean.getDes());
                // Example: server code "35" against local 34 keeps the URL and opens the dialog;
                // an equal or lower code shows the update_warning toast.
                int newCode = Integer.parseInt(bean.getCode());
                int localCode = VersionUtil.getVersionCode(SettingActivity.this);
                if (newCode > localCode) {
                    updateUrl = bean.getUrl();
                    showUpdateDialog();
                } else {
                    ToastUtil.showToast(SettingActivity.this, R.string.update_warning);
                }
            }

            @Override
            public void handleFailure(int errorCode, String message, Throwable throwable) {
                checking = false;
                ToastUtil.showToast(SettingActivity.this, R.string.update_net_warning);
            }
        });
    }

    private void clearCache() {
        // Disk cache must be cleared off the main thread
        RemoteService.getInstance(this).getHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(SettingActivity.this).clearDiskCache();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(SettingActivity.this, R.string.toast_cache_clear);
                        // Shows a fixed zero rather than measuring the cache again.
                        mCacheTextView.setText("0.00MB");
                    }
                });
            }
        });
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this).setTitle("退出登录")
                .setMessage("您将退出当前登录账号，是否退出？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs out, then turns auto-login off in preferences before closing the
                        // screen.
                        NotLoginHandler.logout();
                        AppPreferences.getInstance(SettingActivity.this).setAutoLogin(false);
                        finish();
                    }
                }).setNegativeButton(android.R.string.cancel, null).create().show();
    }

    private void initUpdateDialog() {
        updateDialog = new UpdateDialog(this);
        updateDialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the negative button acts here; any other button does nothing beyond the
                    // dialog's own handling.
                    case DialogInterface.BUTTON_NEGATIVE:
                        // The update is tracked under the fixed id "UPDATE", the same key onEvent
                        // filters on.
                        DownloadItem item = DownloadManager.getInstance(SettingActivity.this).getDownloadItem("UPDATE");
                        // Update already downloading: only show its progress
                        if (DownloadItem.DOWNLOADING == item.getDownloadState()) {
                            downloadDialog.show();
                            return;
                        }
                        item.setGameid("UPDATE");
                        item.setDownloadUrl(updateUrl);
                        item.setFilePath(DownloadManager.getInstance(SettingActivity.this).updatePath);
                        item.setFileName("update.apk");
                        item.setPkgname(getPackageName());
                        // startDownload leads to onDownloadStart, which shows the progress dialog.
                        startDownload(item);
                        break;
                }
            }
        });
    }

    private void showUpdateDialog() {
        updateDialog.show();
    }

    @Override
    protected void onDownloadStart(DownloadItem item, TextView target) {
        downloadDialog.show();
        // Registers the item with DownloadManager as the current update download.
        DownloadManager.getInstance(this).setUpdateItem(item);
    }

    @Override
    protected void initExtras() {

    }

    @Override
    protected void initData() {
        super.initData();
        ButterKnife.bind(this);
        final File glideCacheDir = Glide.getPhotoCacheDir(this);
        long size = 0L;
        // Sums only the plain files directly in the cache folder; files in subfolders are not
        // counted.
        if (glideCacheDir.exists() && glideCacheDir.isDirectory()) {
            for (File file : glideCacheDir.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                }
            }
            mCacheTextView.setText(String.format(Locale.getDefault(), getString(R.string.format_cache),
                (size >> 10) / 1024.0F));
        }
        mVersionTextView.setText(VersionUtil.getVersionName(this));
        EventBus.getDefault().register(this);

        downloadDialog = new ProgressDialog(this);
        downloadDialog.setTitle(R.string.update_downloading);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setProgressDrawable(getResources().getDrawable(R.drawable.download_progress_bg));
        downloadDialog.setMax(1000);
        // A null format hides the numeric progress text under the bar.
        downloadDialog.setProgressNumberFormat(null);
        downloadDialog.setCancelable(false);
        // The check listener is already attached by bind, so if the stored value differs from the
        // layout's initial state, this call runs onCheckedChanged. That re-applies the JPush state
        // and writes back the same preference.
        mPushSwitch.setChecked(AppPreferences.getInstance(this).isPushEnabled());
        initUpdateDialog();
        // The logout row is visible only when App.isBinded() is true.
        if (App.isBinded()) {
            mLogoutTextView.setVisibility(View.VISIBLE);
        } else {
            mLogoutTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @OnCheckedChanged(R.id.push_switch)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps JPush and the stored preference in step, so initData restores the same switch
        // state next time.
        if (isChecked) {
            JPushInterface.resumePush(this);
            AppPreferences.getInstance(this).setPushEnabled(true);
        } else {
            JPushInterface.stopPush(this);
            AppPreferences.getInstance(this).setPushEnabled(false);
        }
    }

    @OnClick({R.id.cache_layout, R.id.check_update_layout, R.id.about_text_view, R.id.logout_text_view})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cache_layout:
                clearCache();
                break;
            case R.id.check_update_layout:
                checkUpdate();
                break;
            case R.id.about_text_view:
                startActivity(AboutActivity.createIntent(this));
                break;
            case R.id.logout_text_view:
                logout();
                break;
        }
    }

    private void logout() {
        showLogoutDialog();
    }

    /**
     * Returns false if the archive cannot be read, has no signatures or has a different package
     * name. Otherwise it compares signatures with the installed app; Arrays.equals needs the same
     * count and order.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window.
        if (downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(DownloadItem item) {
        // Download events for games share this subscriber and are ignored.
        if (!"UPDATE".equals(item.getGameid())) {
            return;
        }
        switch (item.getDownloadState()) {
            // download finished: install the update
            case DownloadItem.DOWNLOAD_SUCCESS:
                downloadDialog.dismiss();
                // The path and name are joined with no separator, so updatePath must end with one,
                // as in ".../update/" + "update.apk".
                String apkPath = item.getFilePath() + item.getFileName();
                if (!isSignedLikeThisApp(apkPath)) {
                    // The download engine posts from its own thread, where no toast can show.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(SettingActivity.this, "更新包校验失败");
                        }
                    });
                    break;
                }
                // DownloadManager installs the APK only after the signature check has passed.
                DownloadManager.getInstance(this).installApk(apkPath);
                break;
            // downloading: report progress
            case DownloadItem.DOWNLOADING:
                // The item's percentage is set straight on the progress dialog, whose maximum is
                // 1000.
                downloadDialog.setProgress(item.getPercentage());
                break;
        }
    }
}
