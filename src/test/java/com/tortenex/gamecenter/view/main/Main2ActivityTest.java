/*
 * Tests the main screen under a tall-screen qualifier. Switching tabs shows one page and hides the
 * others. An update dialog appears at start when the server offers a newer version. The mine page
 * copes with replies that arrive before its view exists, with an empty unread count, and after the
 * screen is destroyed. launch builds the screen against the stub server, and click taps a tab and
 * advances the main looper so the switch takes effect before states are read.
 */
package com.tortenex.gamecenter.view.main;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.texts;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.event.QxzCoinChangedEvent;
import com.tortenex.gamecenter.custom_view.UpdateDialog;
import com.tortenex.gamecenter.custom_view.bottombar.CustomTab;
import com.tortenex.gamecenter.view.h5game.H5GameFragment;
import com.tortenex.gamecenter.view.main.fragment.Home2Fragment;
import com.tortenex.gamecenter.view.main.fragment.MineFragment;

import java.time.Duration;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
// tall enough for the H5 page's rows under its header, with or without a logged-in user's games
@Config(qualifiers = "h1600dp")
public class Main2ActivityTest {

    private static Main2Activity launch() {
        server();
        return Robolectric.buildActivity(Main2Activity.class,
                Main2Activity.newIntent(RuntimeEnvironment.getApplication(), 0, null)).setup().get();
    }

    private static void click(Main2Activity main, int tab) {
        main.findViewById(tab).performClick();
        // Advancing the looper clock 100 ms runs the tab switch's posted work, including any delay
        // up to that long, before the hidden flags are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void eachTabShowsItsOwnPage() throws Exception {
        Main2Activity main = launch();
        // findFragment returns the pages the screen added at setup; they are kept so their hidden
        // flags can be checked after each click.
        SupportFragment home = main.findFragment(Home2Fragment.class);
        SupportFragment h5 = main.findFragment(H5GameFragment.class);
        SupportFragment mine = main.findFragment(MineFragment.class);
        assertFalse(home.isHidden());
        assertTrue(h5.isHidden() && mine.isHidden());

        click(main, R.id.h5game_page);
        assertTrue(home.isHidden() && !h5.isHidden());
        // settle waits until the H5 page's loaded content includes the game name.
        settle(() -> texts(h5.getView()).contains("指尖围棋"));

        click(main, R.id.mine_page);
        assertTrue(h5.isHidden() && !mine.isHidden());
        assertTrue(texts(mine.getView()).contains(main.getString(R.string.text_mine_message)));

        click(main, R.id.home_page);
        assertTrue(mine.isHidden() && !home.isHidden());

        // a tab made in code has no icon; it draws its badge all the same
        CustomTab plain = new CustomTab(main);
        plain.setSubNumber(3);
        plain.layout(0, 0, 120, 60);
        plain.draw(new Canvas(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAtStart() throws Exception {
        launch();
        // among the home page's dialogs (its ad)
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof UpdateDialog));
        Dialog update = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof UpdateDialog)
                .findFirst().get();
        assertTrue(update.isShowing());
        assertEquals("1. 新增H5专区\n2. 修复若干问题",
                ((TextView) update.findViewById(R.id.tv_dialog_message)).getText().toString());
    }

    @Test
    public void theMinePageTakesAnEmptyUnreadCountAndCoinRepliesBeforeItsViewAndAfterItsScreen() throws Exception {
        TestSupport.logIn();
        // a page made but not yet shown fetches the coin balance
        MineFragment.newInstance();
        TestSupport.replied();

        // a saved user without an unread count
        App.getCurrentUser().setNotice_no_read("");
        // The controller is kept, not just the activity, so the screen can later be taken through
        // pause, stop and destroy.
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class,
                Main2Activity.newIntent(RuntimeEnvironment.getApplication(), 0, null)).setup();
        TestSupport.replied();
        assertEquals(App.getCurrentUser().getUsernick(), ((TextView) controller.get().findFragment(MineFragment.class)
                .getView().findViewById(R.id.user_name_text_view)).getText().toString());

        // a recharge's balance fetch still out when the screen goes
        EventBus.getDefault().post(new QxzCoinChangedEvent());
        controller.pause().stop().destroy();
        TestSupport.replied();
    }
}
