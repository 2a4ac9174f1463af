package com.tortenex.gamecenter.view.h5game;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.bean.event.MineH5ChangeEvent;
import com.tortenex.gamecenter.h5game.H5GameActivity;
import com.tortenex.gamecenter.view.main.Main2Activity;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class H5GameFragmentTest {

    @Test
    public void listsTheGamesAndShowsAGameTheUserStartedAmongMine() throws Exception {
        TestSupport.logIn();
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity main = controller.get();
        main.findViewById(R.id.h5game_page).performClick();
        // The tab loads its first page 500 ms after its view is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final ListView list = (ListView) main.findViewById(R.id.lv_h5game);
        final HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        waitUntil(() -> adapter.getWrappedAdapter().getCount() == 2);
        final View mine = main.findViewById(R.id.layout_mine_h5game);
        assertEquals(View.GONE, mine.getVisibility());
        // The coin balance's reply loads the tab again (UserInfoChangedEvent), and loadData drops a
        // refresh asked for while a load is out, so the game starts once every reply is handled.
        TestSupport.replied();

        // The list's button starts the game through H5GameLauncher.
        adapter.getWrappedAdapter().getView(1, null, list).findViewById(R.id.btn_installOrOpen).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("2002", game.getStringExtra("gameid.extra"));
        Robolectric.buildActivity(H5GameActivity.class, game).setup();

        final RecyclerView mineGames = (RecyclerView) main.findViewById(R.id.rv_mine_h5game);
        waitUntil(() -> mine.getVisibility() == View.VISIBLE && mineGames.getAdapter().getItemCount() == 1);
        // Its fragments listen on the event bus until the screen is destroyed.
        controller.pause().stop().destroy();
    }

    @Test
    public void aTabWhoseViewGoesDropsRepliesAndEventsAndStopsItsBannerAndItsNewViewLoadsAgain() throws Exception {
        TestSupport.server();
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity main = controller.get();
        main.findViewById(R.id.h5game_page).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final ListView list = (ListView) main.findViewById(R.id.lv_h5game);
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        ViewPager banner = (ViewPager) main.findViewById(R.id.centerViewPager);
        int page = banner.getCurrentItem();

        final H5GameFragment h5 = main.findFragment(H5GameFragment.class);
        FragmentManager fragments = h5.getFragmentManager();
        // a pull-to-refresh whose reply comes after the view is gone
        h5.onRefresh();
        fragments.beginTransaction().detach(h5).commitNow();
        TestSupport.replied();
        // a game started while the view is gone, which has no list to refresh
        EventBus.getDefault().post(new MineH5ChangeEvent());
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.throwable != null));
        // the gone view's banner turns no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(page, banner.getCurrentItem());

        fragments.beginTransaction().attach(h5).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        final ListView newList = (ListView) h5.getView().findViewById(R.id.lv_h5game);
        waitUntil(() -> ((HeaderViewListAdapter) newList.getAdapter()).getWrappedAdapter().getCount() == 2);
        controller.pause().stop().destroy();
    }
}
