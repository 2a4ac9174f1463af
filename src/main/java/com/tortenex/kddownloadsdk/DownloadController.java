package com.tortenex.kddownloadsdk;

import android.util.Log;

import com.tortenex.kddownloadsdk.beans.DownloadItem;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Download engine behind {@link DownloadItem}. Each download runs on a small thread pool and
 * writes the item's download URL to filePath + fileName, resuming with a Range request from the
 * bytes already on disk. Items are kept in the LitePal database, and every change of an item is
 * posted (the item itself) on the default EventBus, which is also where listeners are registered:
 * the screens post their own events there too.
 * <p>
 * States: download() makes an item DOWNLOAD_WAIT and stop() makes it DOWNLOAD_RESTART until a
 * thread takes it; then DOWNLOADING with progress ticks, and finally DOWNLOAD_SUCCESS or
 * DOWNLOAD_FAILURE. pause() makes a waiting or running item DOWNLOAD_PAUSE, remove()
 * DOWNLOAD_CANCEL.
 */
public class DownloadController {

    private static final String TAG = "DownloadController";
    /** Least time between two progress ticks of one item, in ms; also the speed sample. */
    private static final long TICK = 500;

    private static DownloadController instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /** Latest task of each item that is waiting, running or still winding down; also the lock of task states. */
    private final Map<DownloadItem, Task> tasks = new HashMap<>();
    private List<DownloadItem> items;
    private boolean debug;

    private DownloadController() {
    }

    public static synchronized DownloadController getInstance() {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    /**
     * Logs every posted change.
     */
    public void enableDebug() {
        debug = true;
    }

    /**
     * Every known item, restored from the database on first use. Downloads the app was closed
     * during come back paused.
     */
    public synchronized Collection<DownloadItem> getAllItems() {
        if (items == null) {
            items = new Vector<>(DataSupport.findAll(DownloadItem.class));
            for (DownloadItem item : items) {
                int state = item.getDownloadState();
                if (state == DownloadItem.DOWNLOADING || state == DownloadItem.DOWNLOAD_WAIT
                        || state == DownloadItem.DOWNLOAD_RESTART) {
                    item.setDownloadState(DownloadItem.DOWNLOAD_PAUSE);
                    item.save();
                }
            }
        }
        return items;
    }

    /**
     * Queues the item, continuing from the bytes already on disk. Does nothing while the item is
     * waiting or running.
     */
    public void download(DownloadItem item) {
        start(item, DownloadItem.DOWNLOAD_WAIT);
    }

    /**
     * Continues a stopped (paused or failed) download: the restart buttons call this. Reports
     * DOWNLOAD_RESTART, then runs like download().
     */
    public void stop(DownloadItem item) {
        start(item, DownloadItem.DOWNLOAD_RESTART);
    }

    /**
     * Stops a waiting or running download, keeping its bytes for a later download().
     */
    public void pause(DownloadItem item) {
        if (cancel(item, DownloadItem.DOWNLOAD_PAUSE)) {
            item.save();
            post(item);
        }
    }

    /**
     * Stops the download, reports DOWNLOAD_CANCEL and forgets the item, deleting its file if asked.
     */
    public void remove(DownloadItem item, boolean deleteFile) {
        cancel(item, DownloadItem.DOWNLOAD_CANCEL);
        item.setDownloadState(DownloadItem.DOWNLOAD_CANCEL);
        post(item);
        getAllItems().remove(item);
        item.delete();
        if (deleteFile) {
            new File(item.getFilePath() + item.getFileName()).delete();
        }
    }

    /**
     * Registers the listener's @Subscribe methods for DownloadItem updates.
     */
    public void addListener(Object listener) {
        EventBus.getDefault().register(listener);
    }

    public void removeListener(Object listener) {
        EventBus.getDefault().unregister(listener);
    }

    private void start(DownloadItem item, int state) {
        Task task;
        synchronized (tasks) {
            Task previous = tasks.get(item);
            if (previous != null && !previous.stopped) {
                return;
            }
            task = new Task(item, previous);
            tasks.put(item, task);
            item.setDownloadState(state);
        }
        synchronized (this) {
            if (!getAllItems().contains(item)) {
                items.add(item);
            }
        }
        item.save();
        post(item);
        executor.execute(task);
    }

    /**
     * Stops the item's waiting or running task and gives the item the state; false if none runs.
     */
    private boolean cancel(DownloadItem item, int state) {
        synchronized (tasks) {
            Task task = tasks.get(item);
            if (task == null || task.stopped) {
                return false;
            }
            task.stopped = true;
            item.setDownloadState(state);
            return true;
        }
    }

    /**
     * Sets a state from the task unless the task was paused or removed meanwhile. Any state but
     * DOWNLOADING ends the task.
     */
    private boolean update(Task task, int state) {
        synchronized (tasks) {
            if (task.stopped) {
                return false;
            }
            task.item.setDownloadState(state);
            task.stopped = state != DownloadItem.DOWNLOADING;
            return true;
        }
    }

    private void post(DownloadItem item) {
        if (debug) {
            Log.d(TAG, item.getFileName() + ": state " + Integer.toHexString(item.getDownloadState())
                    + ", " + item.getPercentage() + "/1000, " + item.getmSpeed() + " B/s");
        }
        EventBus.getDefault().post(item);
    }

    private void transfer(Task task) {
        DownloadItem item = task.item;
        File file = new File(item.getFilePath() + item.getFileName());
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        int state = DownloadItem.DOWNLOAD_FAILURE;
        try {
            file.getParentFile().mkdirs();
            long done = file.length();
            connection = (HttpURLConnection) new URL(item.getDownloadUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0; // the whole file comes again
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLength();
            long total = length < 0 ? -1 : done + length;
            item.setProgressCount(total);
            in = connection.getInputStream();
            out = new FileOutputStream(file, done > 0);
            item.setmLastTime(System.currentTimeMillis());
            item.setmLastCount(done);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (task.stopped) {
                    return; // paused or removed: the file holds exactly the bytes counted so far
                }
                out.write(buffer, 0, n);
                done += n;
                progress(item, done, total);
            }
            if (total >= 0 && done < total) {
                throw new EOFException("closed at " + done + " of " + total + " bytes");
            }
            item.setProgressCount(done);
            item.setPercentage(1000);
            state = DownloadItem.DOWNLOAD_SUCCESS;
        } catch (IOException e) {
            Log.w(TAG, "download failed: " + item.getDownloadUrl(), e);
            if (String.valueOf(e.getMessage()).contains("ENOSPC")) {
                EventBus.getDefault().post("ENOSPC");
            }
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (update(task, state)) {
            item.setmSpeed(0);
            item.save();
            post(item);
        }
    }

    private void progress(DownloadItem item, long done, long total) {
        item.setCurrentProgress(done);
        if (total > 0) {
            item.setPercentage((int) (done * 1000 / total));
        }
        long now = System.currentTimeMillis();
        long elapsed = now - item.getmLastTime();
        if (elapsed >= TICK) {
            item.setmSpeed((int) ((done - item.getmLastCount()) * 1000 / elapsed));
            item.setmLastTime(now);
            item.setmLastCount(done);
            post(item);
        }
    }

    /**
     * One run of one item. It waits for the item's previous task, which may still be writing the
     * file after a pause.
     */
    private class Task implements Runnable {
        final DownloadItem item;
        final Task previous;
        final CountDownLatch done = new CountDownLatch(1);
        /** Paused, removed or ended: the task changes neither the file nor the state any more. */
        volatile boolean stopped;

        Task(DownloadItem item, Task previous) {
            this.item = item;
            this.previous = previous;
        }

        @Override
        public void run() {
            try {
                if (previous != null) {
                    previous.done.await();
                }
                if (update(this, DownloadItem.DOWNLOADING)) {
                    post(item);
                    transfer(this);
                }
            } catch (InterruptedException ignored) {
            } finally {
                synchronized (tasks) {
                    if (tasks.get(item) == this) {
                        tasks.remove(item);
                    }
                }
                done.countDown();
            }
        }
    }
}
