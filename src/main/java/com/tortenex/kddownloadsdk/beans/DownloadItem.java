/*
 * Holds one download record that LitePal can store as a table row, plus in-memory fields for the
 * running transfer. The class does no work of its own: callers set and read each field through
 * plain accessors. The download state is an Integer compared against the hexadecimal codes
 * declared below. Fields marked @Column(ignore = true) are kept out of the database, so they
 * return to their defaults whenever an item is loaded from the database. The class is also
 * Serializable, so a whole item can be passed as one object.
 */
package com.tortenex.kddownloadsdk.beans;

import android.os.Environment;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class DownloadItem extends DataSupport implements Serializable {
    private String gameid;
    private String pkgname;
    private String picurl;
    private String gamename;
    /**
     * downloadUrl and fileName are NOT NULL columns, so storing a row with either of them null
     * breaks the table constraint.
     */
    @Column(nullable = false)
    private String downloadUrl;
    @Column(nullable = false)
    private String fileName;
    private String finishDate;

    /**
     * Kept only in memory: an item read back from the database always has isCancel false.
     */
    @Column(ignore = true)
    private boolean isCancel = false;

    /**
     * In-memory only and starts at 0; it is not saved with the row.
     */
    @Column(ignore = true)
    private int position = 0;

    private String fileId;
    private String fileSize;
    private String category;

    /**
     * Not persisted; only the accessors below read or write it.
     */
    @Column(ignore = true)
    private String xingxing;

    /**
     * Starts at -1 rather than null, so getId returns null only after setId(null).
     */
    private Long id = -1L;
    /**
     * A new item starts as DOWNLOAD_UNSTART (0xF000). setDownloadState takes any Integer and never
     * checks it against the codes below.
     */
    private Integer downloadState = DOWNLOAD_UNSTART;//下载状态

    // 下载中的状态
    public static final int DOWNLOADING = 0xF003;
    // 下载成功的状态
    public static final int DOWNLOAD_SUCCESS = 0xF001;
    // 下载失败的状态
    public static final int DOWNLOAD_FAILURE = 0xF002;
    // 下载没有开始的状态
    public static final int DOWNLOAD_UNSTART = 0xF000;
    // 下载暂停的状态
    public static final int DOWNLOAD_PAUSE = 0xF004;
    // 下载取消的状态
    public static final int DOWNLOAD_CANCEL = 0xF005;
    // 下载开始重新开始
    public static final int DOWNLOAD_RESTART = 0xF006;
    // 下载重新开始错误
    public static final int DOWNLOAD_RESTART_ERROR = 0xF007;
    //下载排队中
    public static final int DOWNLOAD_WAIT = 0xF008;
    public static final String UPADATE_ID = "UPDATE";

    /**
     * mLastTime, mLastCount and mSpeed are in-memory only and start at 0. This class only stores
     * them, so callers must keep all three consistent themselves.
     */
    @Column(ignore = true)
    private long mLastTime = 0;
    @Column(ignore = true)
    private long mLastCount = 0;
    @Column(ignore = true)
    private int mSpeed = 0;


    /**
     * Set per instance when the object is built, from the external storage root plus
     * "/GameCenter/download/". For a root of /storage/emulated/0 the result is
     * /storage/emulated/0/GameCenter/download/. The trailing slash lets a fileName be appended
     * directly.
     */
    private String filePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/GameCenter/download/";
    /**
     * progressCount, currentProgress and percentage all start at 0. None of the setters derives
     * percentage from the other two, so callers must update all three together.
     */
    private Long progressCount = 0L;
    private Long currentProgress = 0L;
    private Integer percentage = 0;

    public long getmLastTime() {
        return mLastTime;
    }

    public void setmLastTime(long mLastTime) {
        this.mLastTime = mLastTime;
    }

    public long getmLastCount() {
        return mLastCount;
    }

    public void setmLastCount(long mLastCount) {
        this.mLastCount = mLastCount;
    }

    public int getmSpeed() {
        return mSpeed;
    }

    public void setmSpeed(int mSpeed) {
        this.mSpeed = mSpeed;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setIsCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getProgressCount() {
        return progressCount;
    }

    public void setProgressCount(Long progressCount) {
        this.progressCount = progressCount;
    }

    public Long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(Long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    /**
     * This returns a boxed Integer. Comparing it with == to an int constant unboxes it, which
     * throws if the state was set to null.
     */
    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getXingxing() {
        return xingxing;
    }

    public void setXingxing(String xingxing) {
        this.xingxing = xingxing;
    }
}
