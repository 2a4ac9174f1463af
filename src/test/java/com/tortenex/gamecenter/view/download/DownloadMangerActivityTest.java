/*
 * Takes one download through the download manager screen, starting from a paused item added
 * through DownloadManager. The screen lists the item and its pause/restart button toggles until
 * the download finishes, and the install button starts a view intent on the apk file. In edit mode
 * the row is then deleted along with its file. TestSupport.downloadsAnewOnWifi() runs before each
 * test.
 */
package com.tortenex.gamecenter.view.download;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.kddownloadsdk.beans.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadMangerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onWifi() {
        TestSupport.downloadsAnewOnWifi();
    }

    /**
     * Reads the text of the TextView with the given id under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void pausesRestartsInstallsAndDeletesADownload() throws Exception {
        TestSupport.server();
        // A download started and paused on 城堡守卫战's page.
        DownloadManager manager = DownloadManager.getInstance(app);
        // The item is stored under manager.gamesPath as 1004.apk, the file later checked by the
        // install intent and by the deletion.
        DownloadItem item = new DownloadItem();
        item.setGameid("1004");
        item.setGamename("城堡守卫战");
        item.setPkgname("com.example.games.castle");
        item.setDownloadUrl("http://api.gamecenter.example/apk/1004.apk");
        item.setFilePath(manager.gamesPath);
        item.setFileName("1004.apk");
        manager.addDownload(item);
        // Pausing right after adding makes the screen open on the 已暂停 state.
        manager.pauseDownload(item);

        DownloadMangerActivity screen = Robolectric.buildActivity(DownloadMangerActivity.class).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.tv_title);
        // The title puts the download count in brackets, and once the download is deleted it drops
        // the count.
        assertEquals("下载管理(1)", title.getText().toString());
        final View row = ((RecyclerView) screen.findViewById(R.id.rv_download_list)).getChildAt(0);
        assertEquals("城堡守卫战", text(row, R.id.tv_gamename));
        assertEquals("已暂停", text(row, R.id.tv_paused));
        View pauseOrRestart = row.findViewById(R.id.btn_pauseOrRestart);
        // Three clicks follow. The first restarts (the button reads 暂停), the second pauses (toast
        // 暂停下载, button 继续), and the third restarts and runs to the toast 下载成功.
        pauseOrRestart.performClick();
        assertEquals("暂停", text(row, R.id.btn_pauseOrRestart));
        pauseOrRestart.performClick();
        waitUntil(() -> "暂停下载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("继续", text(row, R.id.btn_pauseOrRestart));
        pauseOrRestart.performClick();
        waitUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("安装", text(row, R.id.btn_installOrOpen));
        row.findViewById(R.id.btn_installOrOpen).performClick();
        File apk = new File(manager.gamesPath, "1004.apk");
        // The install intent is read from the application's shadow rather than the screen's.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk.getPath(), install.getDataString());

        // Edit, tick the row and delete it: the download and its file are gone.
        screen.findViewById(R.id.btn_edit).performClick();
        // In edit mode the row's checkbox is ticked, then the delete bar is tapped and the confirm
        // dialog's OK is pressed.
        row.findViewById(R.id.cb_item).performClick();
        screen.findViewById(R.id.ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // The title losing its count marks the deletion as done.
        waitUntil(() -> "下载管理".equals(title.getText().toString()));
        assertEquals(0, manager.getDownloadItems().size());
        assertFalse(apk.exists());
    }
}
