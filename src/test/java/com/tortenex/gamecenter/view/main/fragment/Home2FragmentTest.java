/*
 * Drives Main2Activity's home fragment under Robolectric, after server() is called, and checks
 * what the page shows and what its taps start. The first test walks the page from top to bottom:
 * the order of the list's texts, a featured game row, the floating ad shown once, the search box
 * with its hint, a web banner opened in WebActivity, and the activity zone at the end of the list.
 * The second test detaches the fragment while a refresh is pending and lets the reply arrive with
 * no view. It then attaches the fragment again and checks that the new view is filled and
 * clickable. Each check of a started activity takes the next intent from the shadow activity's
 * queue, in launch order.
 */
package com.tortenex.gamecenter.view.main.fragment;

import static com.tortenex.gamecenter.TestSupport.server;
import static com.tortenex.gamecenter.TestSupport.replied;
import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.tap;
import static com.tortenex.gamecenter.TestSupport.texts;
import static com.tortenex.gamecenter.TestSupport.touch;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.bean.item.Home2PageItem;
import com.tortenex.gamecenter.custom_view.AdDialog;
import com.tortenex.gamecenter.custom_view.download.SimpleDownloadItemView;
import com.tortenex.gamecenter.view.main.Main2Activity;
import com.tortenex.gamecenter.view.main.adapter.Home2PageAdapter;
import com.tortenex.gamecenter.view.search.SearchActivity;
import com.tortenex.gamecenter.view.web.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class Home2FragmentTest {

    @Test
    public void homeShowsTheServersBannerNewGamesFeaturedGamesAdActivityZoneAndItsSearchHint() throws Exception {
        server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                Main2Activity.newIntent(RuntimeEnvironment.getApplication(), 0, null)).setup().get();
        final View home = main.findFragment(Home2Fragment.class).getView();
        // The wait ends when the featured header's text shows, which the test takes as the sign
        // that the list has been filled.
        settle(() -> texts(home).contains("精选游戏"));
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("大家都在搜：萌宠消消乐", "剑影江湖 新版本上线", "新游推荐",
                "三国奇谋", "暗影猎手", "极速飞车", "星海远征", "剑影江湖", "萌宠消消乐")));
        // the latest games first, then the featured ones
        assertTrue(texts.indexOf("新游推荐") < texts.indexOf("暗影猎手"));
        // indexOf would return -1 for a missing text, but every text compared here is in the
        // containsAll list or in the settle condition, so these checks compare real positions.
        assertTrue(texts.indexOf("暗影猎手") < texts.indexOf("精选游戏"));
        assertTrue(texts.indexOf("精选游戏") < texts.indexOf("星海远征"));

        // the lighter row shows a featured game with its description and opens its page
        SimpleDownloadItemView row = new SimpleDownloadItemView(main);
        // The row is built outside the list and given the first adapter item of type ITEM. If
        // there were no such item the row would hold no game, and the name check below would fail.
        for (Home2PageItem item : ((Home2PageAdapter) ((RecyclerView) home.findViewById(R.id.list_view)).getAdapter()).getData()) {
            if (item.getItemType() == Home2PageItem.ITEM) {
                row.setGameBean(item.getGameBean());
                break;
            }
        }
        assertEquals("星海远征", ((TextView) row.findViewById(R.id.tv_gamename)).getText().toString());
        assertEquals("星际舰队策略对战，组建你的无敌舰队。", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());
        // Clicking the card starts the game's page, and its gameid extra of 1001 ties the started
        // page to the game the row shows.
        row.findViewById(R.id.card_view).performClick();
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getStringExtra("gameid"));

        // the floating ad shows once; a tap opens its page with the app's channel
        List<AdDialog> ads = new ArrayList<>();
        // ShadowDialog keeps every dialog shown during the test, dismissed or not, so counting the
        // AdDialog instances checks that the ad appeared exactly once.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AdDialog) {
                ads.add((AdDialog) dialog);
            }
        }
        assertEquals(1, ads.size());
        // The click lands on the ad's iv_fy view, and the started intent's url.extra holds the
        // notice page with the channel parameter added.
        ads.get(0).findViewById(R.id.iv_fy).performClick();
        assertEquals("http://api.gamecenter.example/notice/302.html?channel=",
                shadowOf(main).getNextStartedActivity().getStringExtra("url.extra"));

        home.findViewById(R.id.search_text_view).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The hint handed to the search screen is the same line the home search box shows.
        assertEquals("大家都在搜：萌宠消消乐", search.getStringExtra("hint.extra"));

        // a banner with a web address opens it in the app's web page, under the banner's title
        tap(home.findViewById(R.id.convenient_banner), "充值返利");
        Intent web = shadowOf(main).getNextStartedActivity();
        // WebActivity is built from the banner's intent to check that both the title bar and the
        // loaded address come from the banner.
        WebActivity webPage = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("充值返利", ((TextView) webPage.findViewById(R.id.title_text_view)).getText().toString());
        // web_view is a container, and the WebView is its first child.
        assertEquals("http://api.gamecenter.example/web/rebate.html", shadowOf((WebView) ((ViewGroup) webPage.findViewById(R.id.web_view))
                .getChildAt(0)).getLastLoadedUrl());

        // the activity zone, last on the page: the games with activities, each opening on its
        // activities tab
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_view);
        // Scrolling to the last adapter position lays out the activity zone at the end of the
        // list, so settle can find its header.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle(() -> texts(list).contains("活动专区"));
        // The last laid-out child is the zone's game row. Its detail intent must carry the game's
        // id and isActiveSelected set to true.
        View zoneGame = list.getChildAt(list.getChildCount() - 1);
        assertEquals("星海远征", ((TextView) zoneGame.findViewById(R.id.tv_gamename)).getText().toString());
        touch(zoneGame.findViewById(R.id.layout_content));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("1001", detail.getStringExtra("gameid"));
        assertTrue(detail.getBooleanExtra("isActiveSelected", false));
    }

    @Test
    public void aHomeViewMadeAgainGetsTheBannerAndItsClicksAndAReplyWhileNoViewIsThereIsDropped() throws Exception {
        server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                Main2Activity.newIntent(RuntimeEnvironment.getApplication(), 0, null)).setup().get();
        final Home2Fragment home = main.findFragment(Home2Fragment.class);
        settle(() -> texts(home.getView()).contains("精选游戏"));
        // a pull-to-refresh whose reply comes after the view is gone
        home.onRefresh();
        FragmentManager fragments = home.getFragmentManager();
        fragments.beginTransaction().detach(home).commitNow();
        replied();

        // Attaching again creates a new view, so the banner and the search click must be wired to
        // this view and not only to the first one.
        fragments.beginTransaction().attach(home).commitNow();
        settle(() -> texts(home.getView()).contains("精选游戏"));
        assertTrue(texts(home.getView().findViewById(R.id.convenient_banner)).contains("充值返利"));
        home.getView().findViewById(R.id.search_text_view).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
