/*
 * Drives GameDetail2Activity against the stub server. Before each test, downloads run on wifi and
 * are enabled as the home page would enable them. open starts the server, keeps the
 * ActivityController in a field for a later pause and resume, and waits for the game name. The
 * tests cover the header and share button, the description, events and video player, opening on
 * the activities tab, a later game id replacing one still in flight, and a download that goes from
 * progress to install to launch. The last test pauses and resumes a download on mobile data and
 * compares the file byte for byte with what the server serves.
 */
package com.tortenex.gamecenter.view.detail;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.download.DownloadManager;
import com.tortenex.gamecenter.view.detail.fragment.GameDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameDetail2ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open. The download test reuses it to pause and resume the page. It stays null in
     * tests that build the activity directly.
     */
    private ActivityController<GameDetail2Activity> controller;

    @Before
    public void onWifiWithDownloadsEnabled() {
        TestSupport.downloadsAnewOnWifi();
        // What the home page's reply (download_enable) sets.
        App.setDownloadEnable(true);
    }

    private GameDetail2Activity open(String gameId) throws InterruptedException {
        TestSupport.server();
        controller = Robolectric.buildActivity(GameDetail2Activity.class, GameDetail2Activity.createIntent(app, gameId));
        final GameDetail2Activity screen = controller.setup().get();
        // The page fills in asynchronously, and the game name is the first sign that the server's
        // reply has arrived.
        waitUntil(() -> ((TextView) screen.findViewById(R.id.tv_game_name)).length() > 0);
        return screen;
    }

    private static String text(GameDetail2Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGameWithItsDetailsAndActivities() throws Exception {
        final GameDetail2Activity screen = open("1001");
        assertEquals("星海远征", text(screen, R.id.tv_game_name));
        assertEquals("角色扮演 | 星海互娱", text(screen, R.id.tv_game_category));
        assertEquals("领取10元首充券", text(screen, R.id.tv_coupon_price));
        assertEquals("充值", text(screen, R.id.tv_btn));
        // with the game there, the title bar offers to share it
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ib_share).getVisibility());

        // The description comes from the details fragment after the header, so it needs its own
        // wait.
        waitUntil(() -> text(screen, R.id.gameDescTextView).length() > 0);
        assertEquals("星际舰队策略对战，组建你的无敌舰队。", text(screen, R.id.gameDescTextView));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.gameEventRecyclerView)).getAdapter().getItemCount());
        // The first screenshot has a video: a tap on it opens the player.
        RecyclerView media = (RecyclerView) screen.findViewById(R.id.gameVideoRecyclerView);
        assertEquals(2, media.getAdapter().getItemCount());
        View video = media.getChildAt(0);
        // A down and an up at the same point, one pixel inside the first item's corner, make a tap
        // that the RecyclerView delivers to that item.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            media.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                    video.getLeft() + 1, video.getTop() + 1, 0));
        }
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://api.gamecenter.example/video/1001.mp4", player.getStringExtra("videourl.extra"));
        Robolectric.buildActivity(VideoPlayerActivity.class, player).setup();
        // Setting up the player activity alone is enough to show its full-screen dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the full-screen player

        final RecyclerView activities = (RecyclerView) screen.findViewById(R.id.active_list);
        // The activities list fills separately from the rest of the page, so the test waits for
        // its two items.
        waitUntil(() -> activities.getAdapter().getItemCount() == 2);
        assertEquals("开服七日狂欢", ((TextView) activities.getChildAt(0).findViewById(R.id.active_title)).getText().toString());
    }

    @Test
    public void aGameWithoutScreenshotsShowsItsDetailsWithoutSharing() throws Exception {
        // Game 1007 has no screenshots, so its share-video entry stays hidden.
        final GameDetail2Activity screen = open("1007");
        waitUntil(() -> text(screen, R.id.gameDescTextView).length() > 0);
        assertEquals("三国题材卡牌策略，运筹帷幄。", text(screen, R.id.gameDescTextView));
        assertEquals(View.GONE, screen.findViewById(R.id.shareVideoTextView).getVisibility());
    }

    @Test
    public void opensOnTheActivitiesTabWhenAskedTo() throws Exception {
        TestSupport.server();
        final GameDetail2Activity screen = Robolectric.buildActivity(GameDetail2Activity.class,
                GameDetail2Activity.createIntentWithSelection(app, "1001", true)).setup().get();
        waitUntil(() -> text(screen, R.id.tv_game_name).length() > 0);
        // Asking for the activities tab opens the ViewPager on page index 2, the third page.
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.id_stickynavlayout_viewpager)).getCurrentItem());
    }

    @Test
    public void detailsShowTheGameSetLastWhileEarlierOnesWereOnTheirWay() throws Exception {
        final GameDetail2Activity screen = open("1001");
        GameDetailFragment details = (GameDetailFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof GameDetailFragment).findFirst().get();
        // No reply is taken between the two: 1003 is set while the request before it is out.
        details.setGameId("1002");
        details.setGameId("1003");
        // Only 1003's description may stay on screen, even though 1002's request went out first.
        waitUntil(() -> "轻松三消，和萌宠一起闯关。".equals(text(screen, R.id.gameDescTextView)));
    }

    @Test
    public void downloadsTheGameWithProgressThenInstallsAndOpensIt() throws Exception {
        final TextView button = (TextView) open("1002").findViewById(R.id.btn_download);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Before any download, the button shows the download label with the package size, 356.1M.
        assertEquals("下载（356.1M）", button.getText().toString());
        // every text the button shows, however fast the download
        final List<String> shown = new ArrayList<>();
        button.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Every text is recorded as it is set, so short-lived progress labels that polling
                // could miss are still captured.
                shown.add(text.toString());
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        button.performClick();
        waitUntil(() -> "安装".equals(button.getText().toString()));
        // [1-9]\d? accepts 1 to 99, so only an in-progress pause label counts, not 0% or 100%. The
        // recorded list is the failure message.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("暂停\\([1-9]\\d?%\\)")));

        File apk = new File(DownloadManager.getInstance(app).gamesPath, "1002.apk");
        // The stub serves a 256 * 1024 = 262144-byte package.
        assertEquals(256 * 1024, apk.length());
        button.performClick();
        // The install intent is started through the application, so it is taken from shadowOf(app)
        // and not from the activity.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("file://" + apk.getPath()), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The package installer installs it; back on the page the game opens through the launcher.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.games.swordshadow";
        shadowOf(app.getPackageManager()).installPackage(game);
        // The launcher activity needs a MAIN/LAUNCHER filter so that the page can resolve a launch
        // intent for the package.
        ComponentName main = new ComponentName(game.packageName, game.packageName + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // Pausing and resuming makes the page check the installed state again, which turns the
        // button into the open label.
        controller.pause().resume();
        assertEquals("打开", button.getText().toString());
        button.performClick();
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    /**
     * Confirms the mobile-network warning that a start or resume on mobile data asks first.
     */
    private static void confirmMobileDownload() {
        // The warning must be the latest dialog and must be showing before its OK button is
        // tapped.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void onMobileDataADownloadStartsAfterTheWarningIsListedAndResumesToTheWholeFile() throws Exception {
        final TextView button = (TextView) open("1003").findViewById(R.id.btn_download);
        // The network switches to connected mobile data after the page has opened. The next start
        // therefore asks for the warning first.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
                        true, NetworkInfo.State.CONNECTED));
        button.performClick();
        confirmMobileDownload();
        waitUntil(() -> button.getText().toString().matches("暂停\\([1-9]\\d?%\\)"));
        // The queue's first download item must be this game, 1003.
        assertEquals("1003", DownloadManager.getInstance(app).getDownloadItems().get(0).getGameid());
        // A second tap pauses the download, and the label switches to the resume form.
        button.performClick();
        waitUntil(() -> button.getText().toString().startsWith("继续("));
        File apk = new File(DownloadManager.getInstance(app).gamesPath, "1003.apk");
        // A paused download leaves a partial file: more than 0 bytes and fewer than 262144.
        assertTrue(apk.length() > 0 && apk.length() < 256 * 1024);

        // Resuming on mobile data asks for the warning again.
        button.performClick();
        confirmMobileDownload();
        waitUntil(() -> "安装".equals(button.getText().toString()));
        try (InputStream served = new URL("http://api.gamecenter.example/apk/1003.apk").openStream()) {
            // The whole served file is read into a 262144-byte buffer. When the buffer is full,
            // read is asked for 0 bytes and returns 0, which ends the loop, as end of stream (-1)
            // does.
            byte[] whole = new byte[256 * 1024];
            int n = 0;
            for (int r; (r = served.read(whole, n, whole.length - n)) > 0; ) {
                n += r;
            }
            // The downloaded bytes must equal the served ones in both length and content, so
            // resuming must continue at the right offset without skipping or repeating bytes.
            assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
        }
    }
}
