/*
 * Wraps a single shared DownloadController so screens can start, pause, stop and remove game
 * downloads, look up items and turn an item's state into an integer status code. getInstance must
 * run first with a Context, because its constructor fills the static controller, application
 * context and item list that every other method reads. The list is copied from the controller once
 * and is then kept in step only by addDownload and removeDownloads, while the update package is
 * tracked separately in updateItem. It also checks, launches and installs packages through
 * PackageManager and intents.
 */
package com.tortenex.gamecenter.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.kddownloadsdk.beans.DownloadItem;
import com.tortenex.kddownloadsdk.DownloadController;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class DownloadManager {

    /**
     * Both paths sit under the app's external files directory and end in "/", so a file name can
     * be appended directly.
     */
    public final String gamesPath;
    public final String updatePath;

    private static Context appContext;
    private static DownloadManager instance = null;
    private static DownloadController downloader;
    /**
     * Static and shared by every caller; a Vector, so single add/remove calls are synchronized.
     */
    private static List<DownloadItem> downloadItems;    //下载列表
    /**
     * Kept out of downloadItems; it is reached only through getDownloadItem("UPDATE").
     */
    private static DownloadItem updateItem;             //更新条目

    private DownloadManager(Context context) {
        gamesPath = context.getExternalFilesDir("download/games").getAbsolutePath() + "/";
        updatePath = context.getExternalFilesDir("download/update").getAbsolutePath() + "/";
        downloader = DownloadController.getInstance();
        appContext = context.getApplicationContext();
        downloadItems = getDownloadItems();
        //Debug模式下开启
        if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            downloader.enableDebug();
        }
    }

    //单例实例
    public static DownloadManager getInstance(Context context) {
        // Built lazily, and only the first caller's Context is used; a later call with another
        // Context gets the same instance.
        if (null == instance) {
            synchronized (DownloadManager.class) {
                if (null == instance) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    //删除文件
    private void deleteFile(DownloadItem item) {
        // Path and name are joined with no separator, so getFilePath is expected to end in one, as
        // gamesPath and updatePath do.
        File file = new File(item.getFilePath() + item.getFileName());
        if (file.exists()) {
            file.delete();
        }
    }

    //判断下载列表中是否已经存在
    private boolean hasGame(String game_id) {
        // A null list or null id counts as not present.
        if (null != downloadItems && null != game_id) {
            for (DownloadItem item : downloadItems) {
                if (game_id.equals(item.getGameid())) return true;
            }
        }
        return false;
    }

    //获取游戏状态
    public int getGameStatus(String game_id, String pkg_name) {
        // Only the first item with a matching id decides the state, through the switch below. For
        // example, FAILURE and PAUSE both give 3845, and an unknown id leaves 3840.
        if (null == game_id) {
            return 3840;
        }
        DownloadItem downloadItem = null;
        int ret = 3840;
        for (DownloadItem item : downloadItems) {
            if (game_id.equals(item.getGameid())) {
                downloadItem = item;
                switch (item.getDownloadState()) {
                    case DownloadItem.DOWNLOAD_UNSTART:
                        ret = 3840;
                        break;
                    case DownloadItem.DOWNLOAD_SUCCESS:
                        ret = 3842;
                        break;
                    case DownloadItem.DOWNLOAD_FAILURE:
                    case DownloadItem.DOWNLOAD_PAUSE:
                        ret = 3845;
                        break;
                    case DownloadItem.DOWNLOADING:
                        ret = 3843;
                        break;
                    case DownloadItem.DOWNLOAD_CANCEL:
                        ret = 3846;
                        break;
                    default:
                        ret = 3840;
                        break;
                }
                break;
            }
        }
        // downloadItem is non-null here because 3842 is set only inside a match. A success whose
        // file is gone, or whose percentage is 999 rather than exactly 1000, falls back to 3840.
        if (ret == 3842) { //检测文件是否存在
            File file = new File(downloadItem.getFilePath() + downloadItem.getFileName());
            if (!file.exists() || downloadItem.getPercentage() != 1000) {
                ret = 3840;
            }
        }
        // An installed package gives 3841 whatever the download state was.
        if (null != pkg_name && ret != 3841 && isInstalled(pkg_name)) {
            ret = 3841;
        }
        return ret;
    }

    //获取下载列表
    public List<DownloadItem> getDownloadItems() {
        // Filled from the controller only while null, so later calls return the same list object
        // without rereading the controller.
        if (null == downloadItems) {
            downloadItems = new Vector<>();
            downloadItems.addAll(downloader.getAllItems());
        }
        return downloadItems;
    }

    //添加下载
    public void addDownload(DownloadItem item) {
        // A second item with the same game id is not added to the list, but it is still passed to
        // the controller. The earlier object stays the one that lookups return.
        if (!hasGame(item.getGameid())) downloadItems.add(item);
        downloader.download(item);
        // The result of this report is ignored; both callbacks do nothing.
        NetService.getInstance(appContext).updateBuzz(item.getGameid(), new ResponseCallBack() {
            @Override
            public void handleSuccess(int evt, Object data) {
            }

            @Override
            public void handleFailure(int evt, String msg, Throwable error) {
            }
        });
    }

    //添加下载监听
    public void addListener(Object listener) {
        downloader.addListener(listener);
    }

    //移除下载监听
    public void removeListener(Object listener) {
        downloader.removeListener(listener);
    }

    //启动游戏
    public void launchApp(String pkgName) {
        // A null intent (no launchable activity, or the package is absent) means nothing is
        // started.
        Intent i = appContext.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (i != null) appContext.startActivity(i);
    }

    //安装apk
    public void installApk(String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + file),
                "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

    //判断是否安装
    public boolean isInstalled(String game_pkg_name) {
        PackageManager pm = appContext.getPackageManager();
        boolean installed;
        try {
            // A missing package throws NameNotFoundException, which is treated as not installed.
            installed = pm.getApplicationInfo(game_pkg_name, 0) != null;
        } catch (PackageManager.NameNotFoundException ignored) {
            installed = false;
        }
        return installed;
    }

    //移除下载
    public void removeDownloads(List<DownloadItem> items) {
        // Each item is removed from the controller first, then all are dropped from the local list
        // by equals.
        for (DownloadItem item : items) {
            downloader.remove(item, true);
        }
        downloadItems.removeAll(items);
    }

    //根据游戏id获取指定下载条目
    public DownloadItem getDownloadItem(String game_id) {
        // Never returns null: with no match, a null id or a null list, the caller gets a new empty
        // DownloadItem. The id "UPDATE" selects updateItem instead of searching the list.
        DownloadItem ret = new DownloadItem();
        if (null != downloadItems && null != game_id) {
            if (!"UPDATE".equals(game_id)) {
                for (DownloadItem item : downloadItems) {
                    if (game_id.equals(item.getGameid())) {
                        ret = item;
                        break;
                    }
                }
            } else if (null != updateItem) {
                ret = updateItem;
            }
        }
        return ret;
    }

    public void stopDownload(DownloadItem item) {
        downloader.stop(item);
    }

    //暂停下载
    public void pauseDownload(DownloadItem item) {
        downloader.pause(item);
    }

    //设置更新条目
    public void setUpdateItem(DownloadItem update) {
        // A null argument is ignored. Otherwise any file already at the item's path is deleted
        // before the item becomes updateItem and is handed to the controller.
        if (null != update) {
            deleteFile(update);
            updateItem = update;
            downloader.download(update);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Items still DOWNLOADING are paused when the collector finalizes this object; the moment
        // that happens is up to the garbage collector.
        if (null != downloadItems) {
            for (DownloadItem item : downloadItems) {
                if (item.getDownloadState() == DownloadItem.DOWNLOADING) {
                    pauseDownload(item);
                }
            }
        }
        super.finalize();
    }
}
