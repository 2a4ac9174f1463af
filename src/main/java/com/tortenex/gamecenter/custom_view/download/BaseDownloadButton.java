/*
 * Text button that drives one game's download from its current state: a click launches, installs,
 * pauses or starts the download, and download events update the bean and repaint the button.
 * setGameBean must run first, since it loads the DownloadItem and the state that onClick and
 * onEvent read. The constructors register the button with DownloadManager, and unregister must
 * undo that. onEvent never touches views; it posts to a handler, which notifies the optional
 * DownloadListener2 and then calls the subclass's updateView.
 */
package com.tortenex.gamecenter.custom_view.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.GameBean;
import com.tortenex.gamecenter.download.DownloadListener2;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.download.BaseDownloadActivity;
import com.tortenex.gamecenter.view.login.NotLoginHandler;
import com.tortenex.kddownloadsdk.beans.DownloadItem;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseDownloadButton extends TextView implements View.OnClickListener {
    protected GameBean gameBean;

    private DownloadManager downloadManager;

    private DownloadItem downloadItem;

    private DownloadListener2 downloadListener;

    /**
     * Built during construction with no explicit Looper, so its callbacks run on the thread that
     * created the view. Every message, even one with an unknown code, ends in updateView.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1793: // progress changed
                    if (downloadListener != null) {
                        downloadListener.onProgress(gameBean.getProgress());
                    }
                    break;
                case 1792: // state changed
                    if (downloadListener != null) {
                        downloadListener.onGameChanged(gameBean);
                    }
                    break;
                default:
                    break;
            }
            updateView();
            return true;
        }
    });

    public BaseDownloadButton(Context context) {
        super(context);
        init();
    }

    public BaseDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all constructors. The registration made here must be balanced by unregister.
     * Visibility is only lowered when downloads are disabled; it is never raised here.
     */
    private void init() {
        downloadManager = DownloadManager.getInstance(getContext());
        downloadManager.addListener(this);
        this.setClickable(true);
        this.setOnClickListener(this);
        if (!App.isDownloadEnable()) {
            this.setVisibility(INVISIBLE);
        }
    }

    public void unregister() {
        downloadManager.removeListener(this);
    }

    /**
     * Re-reads the state from the manager by game id and package, then repaints; does nothing
     * before setGameBean.
     */
    public void refreshState() {
        if(null != gameBean) {
            gameBean.setState(downloadManager.getGameStatus(gameBean.getGame_id(), gameBean.getGame_pkg()));
            updateView();
        }
    }

    protected abstract void updateView();

    @Override
    public void onClick(View v) {
        // gameBean and downloadItem are read unchecked, so setGameBean must have run. 3841
        // launches the package, 3842 installs the saved file, 3843 pauses, and 3845 hands the
        // existing item to the hosting activity when the context is a BaseDownloadActivity.
        switch (gameBean.getState()) {
            case 3841:
                //启动app
                downloadManager.launchApp(gameBean.getGame_pkg());
                break;
            case 3842:
                //安装
                downloadManager.installApk(downloadItem.getFilePath() + downloadItem.getFileName());
                break;
            case 3843:
                //停止下载
                downloadManager.pauseDownload(downloadItem);
                break;
            case 3845:
                //开始下载
                if (getContext() instanceof BaseDownloadActivity) {
                    ((BaseDownloadActivity)getContext()).onDownloadClick(downloadItem, this);
                }
                break;
            // Any other state starts a new download after two checks. An empty URL shows a toast.
            // A game with login_sta 1 needs a bound account, and the user is redirected to login
            // when the button is hosted in a BaseDownloadActivity.
            default:
                if ("".equals(gameBean.getDownload_url())) {
                    ToastUtil.showToast(getContext(), R.string.download_disable);
                    break;
                }
                if (gameBean.getLogin_sta() == 1 && !App.isBinded()) {
                    ToastUtil.showToast(getContext(), "请先登登陆");
                    if(getContext() instanceof BaseDownloadActivity) {
                        new NotLoginHandler().redirectToLogin((BaseDownloadActivity)getContext());
                    }
                    break;
                }
                //对象中拿数据
                downloadItem.setDownloadUrl(gameBean.getDownload_url());
                downloadItem.setGameid(gameBean.getGame_id());
                downloadItem.setFilePath(downloadManager.gamesPath);
                // Game 123 is saved as 123.apk under gamesPath; the install branch later joins
                // path and name with no separator added.
                downloadItem.setFileName(gameBean.getGame_id() + ".apk");
                downloadItem.setPicurl(gameBean.getIcon());
                downloadItem.setFileSize(gameBean.getSize());
                downloadItem.setPkgname(gameBean.getGame_pkg());
                downloadItem.setGamename(gameBean.getGame_name());
                downloadItem.setCategory(gameBean.getCategory());
                //开始下载事件
                if (getContext() instanceof BaseDownloadActivity) {
                    ((BaseDownloadActivity)getContext()).onDownloadClick(downloadItem, this);
                }
                break;
        }
    }

    @Subscribe
    public void onEvent(DownloadItem downloadItem) {
        // Skips events for other games and any event that arrives before a bean is set.
        if (null == gameBean || !gameBean.getGame_id().equals(downloadItem.getGameid())) {
            return;
        }
        this.gameBean.setProgress(downloadItem.getPercentage());
        // State comes from the manager, not from the event, so it matches what refreshState and
        // setGameBean compute.
        gameBean.setState(downloadManager.getGameStatus(gameBean.getGame_id(), gameBean.getGame_pkg()));
        this.gameBean.setSpeed(downloadItem.getmSpeed());
        // DOWNLOADING posts a progress message; every other download state posts a state-change
        // message, so the listener hears onGameChanged.
        switch (downloadItem.getDownloadState()) {
            case DownloadItem.DOWNLOADING:
                handler.sendEmptyMessage(1793);
                break;
            default:
                handler.sendEmptyMessage(1792);
                break;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * The item and state must be loaded before updateView draws and before any click or event
     * reads them.
     */
    public void setGameBean(GameBean gameBean) {
        this.gameBean = gameBean;
        this.downloadItem = downloadManager.getDownloadItem(gameBean.getGame_id());
        gameBean.setState(downloadManager.getGameStatus(gameBean.getGame_id(), gameBean.getGame_pkg()));
        updateView();
    }
}
