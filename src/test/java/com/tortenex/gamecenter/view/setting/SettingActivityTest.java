/*
 * Two Robolectric tests of the settings screen. The first resets Glide, plants a 1 MiB file in the
 * photo cache and checks the cache size text. It then toggles push off and on, checking both JPush
 * and the stored preference, and clears the cache. Last, it opens About and checks the version
 * text. The second fakes a Wi-Fi connection, resets the event bus and the download singletons, and
 * registers package info for the download path. It then runs the update flow and checks the
 * install intent and the downloaded bytes. A non-package file served instead must be downloaded
 * but refused.
 */
package com.tortenex.gamecenter.view.setting;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.custom_view.UpdateDialog;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.util.AppPreferences;
import com.tortenex.gamecenter.view.about.AboutActivity;
import com.tortenex.kddownloadsdk.DownloadController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void pushSwitchCacheClearingAndAbout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Glide and its disk cache keep the first application they meet (and its cache folder),
        // even one of an earlier test: start them on this test's.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        // Re-creates the disk cache wrapper on this application's photo cache folder with a limit
        // of 250 * 1024 * 1024 = 262,144,000 bytes; Glide.get on the next line then builds Glide
        // anew for this application.
        DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(app), 250 * 1024 * 1024);
        Glide.get(app);
        File cached = new File(Glide.getPhotoCacheDir(app), "photo");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength(1024 * 1024) makes a 1,048,576-byte file, which the screen shows as
            // "1.00MB": 1,048,576 / 1,048,576 = 1.00 with two decimals.
            file.setLength(1024 * 1024);
        }
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        TextView cacheText = (TextView) activity.findViewById(R.id.cache_text_view);
        assertEquals("1.00MB", cacheText.getText().toString());

        // The order matters: the first click turns push off in both JPush and the preferences, and
        // the second turns it back on, leaving the shared preference as later tests expect.
        activity.findViewById(R.id.push_switch).performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        assertFalse(AppPreferences.getInstance(app).isPushEnabled());
        activity.findViewById(R.id.push_switch).performClick();
        assertFalse(JPushInterface.isPushStopped(app));
        assertTrue(AppPreferences.getInstance(app).isPushEnabled());

        activity.findViewById(R.id.cache_layout).performClick();
        // Clearing runs asynchronously, so the test polls for the "0.00MB" text before checking
        // the toast and that the planted file is gone.
        waitUntil(() -> "0.00MB".equals(cacheText.getText().toString()));
        assertEquals(app.getString(R.string.toast_cache_clear), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        activity.findViewById(R.id.about_text_view).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, AboutActivity.class), about.getComponent());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) aboutActivity.findViewById(R.id.version_text_view)).getText().toString());
        controller.destroy();
    }

    @Test
    public void updateInstallsOnlyAPackageOfThisApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made the active one, so the screen sees a working
        // connection when it checks for and downloads the update.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The bus and the download engine's singletons outlive a test (and screens of earlier tests
        // stay registered): start them afresh.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DownloadController.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "downloadItems", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "updateItem", null);
        // The host reads packages only at known paths: the app as installed here is signed, and the
        // downloaded file parses as the build's resource package (the app's own), which the server
        // publishes.
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        File published = TestSupport.server().getUpdateFile();
        // The download lands at update.apk under DownloadManager's updatePath; its archive info is
        // registered for that path before the file exists.
        File downloaded = new File(DownloadManager.getInstance(app).updatePath, "update.apk");
        // The shadow's answer for the download path is copied from parsing the published file with
        // signatures, so the downloaded file parses as that package.
        shadowOf(pm).setPackageArchiveInfo(downloaded.getPath(),
                pm.getPackageArchiveInfo(published.getAbsolutePath(), PackageManager.GET_SIGNATURES));
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();

        update(activity);
        // peek polls without removing the intent, so getNextStartedActivity below still finds it;
        // the install is started through the application, hence shadowOf(app) and not the
        // activity.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(downloaded), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must match the published one byte for byte, so the whole package was
        // written.
        assertArrayEquals(Files.readAllBytes(published.toPath()), Files.readAllBytes(downloaded.toPath()));

        // Another file, which the host parses itself, is refused.
        File other = File.createTempFile("other", ".apk");
        // A valid zip holding only a text entry: an archive that is not an Android package.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(other))) {
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write("not a package".getBytes("UTF-8"));
        }
        // With null, the shadow no longer answers for the download path.
        shadowOf(pm).setPackageArchiveInfo(downloaded.getPath(), null);
        TestSupport.server().setUpdateFile(other);
        try {
            update(activity);
            waitUntil(() -> "更新包校验失败".equals(ShadowToast.getTextOfLatestToast()));
            // No install starts, yet the download holds the other file's bytes, so the file is
            // refused after it has been downloaded and not before.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertArrayEquals(Files.readAllBytes(other.toPath()), Files.readAllBytes(downloaded.toPath()));
        } finally {
            // Restores the published update file even when an assertion fails, so later tests get
            // the real package from the shared server.
            TestSupport.server().setUpdateFile(published);
            controller.destroy();
        }
    }

    /**
     * Checks for an update and starts its download from the update dialog.
     */
    private static void update(SettingActivity activity) throws InterruptedException {
        // Resetting first keeps getLatestDialog from returning the update dialog of the previous
        // call.
        ShadowDialog.reset();
        activity.findViewById(R.id.check_update_layout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        // The dialog's OK button starts the download; the caller waits for its outcome.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }
}
