/*
 * Checks GiftRecordActivity's first tab: it lists a code the user grabbed, with its gift name,
 * code and content, and it copies the code to the clipboard. After a refresh, a newer grab heads
 * the list. A second test opens the screen and tears it down before the reply comes, then lets the
 * HTTP calls and the main looper run out.
 */
package com.tortenex.gamecenter.view.gift;

import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.userinfolibrary.net.RemoteService;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class GiftRecordActivityTest {

    @Test
    public void listsTheCodesTheUserTookAndCopiesOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Store.Account user = TestSupport.logIn();
        // The user took a code of 剑影江湖's gift on its game page.
        String taken = TestSupport.grab(user, "503");

        GiftRecordActivity screen = Robolectric.buildActivity(GiftRecordActivity.class,
                GiftRecordActivity.newIntent(app)).setup().get();
        // The first tab (领取记录) lists the codes taken as grabs.
        final ListView list = (ListView) screen.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.list_view);
        // The wait needs an adapter, more items than headers and footers (so a real row exists),
        // and a laid-out child past the headers.
        waitUntil(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount() && list.getChildCount() > list.getHeaderViewsCount());
        // The first row after the headers is read.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("剑影江湖豪华礼包", ((TextView) row.findViewById(R.id.game_name_text_view)).getText().toString());
        // The code is shown after the prefix 兑换码:.
        assertEquals("兑换码:" + taken, ((TextView) row.findViewById(R.id.game_key_text_view)).getText().toString());
        assertEquals("内容:元宝x200，坐骑体验卡", ((TextView) row.findViewById(R.id.game_desc_text_view)).getText().toString());

        row.findViewById(R.id.copy_text_view).performClick();
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare code.
        assertEquals(taken, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A code taken meanwhile heads the list once it is refreshed.
        TestSupport.grab(user, "501");
        ((GiftRecordFragment) screen.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // The first row turning into 星海远征新手礼包, the gift of the later grab 501, shows the refreshed
        // order.
        settle(() -> "星海远征新手礼包".equals(((TextView) list.getChildAt(list.getHeaderViewsCount())
                .findViewById(R.id.game_name_text_view)).getText().toString()));
    }

    @Test
    public void closingTheScreenBeforeTheCodesComeLeavesThemUnshown() throws Exception {
        TestSupport.logIn();
        // pause, stop and destroy follow setup at once, before any reply can come.
        Robolectric.buildActivity(GiftRecordActivity.class, GiftRecordActivity.newIntent(RuntimeEnvironment.getApplication()))
                .setup().pause().stop().destroy();
        final Dispatcher dispatcher = RemoteService.getInstance(RuntimeEnvironment.getApplication()).getHttpClient()
                .dispatcher();
        // The wait lasts until the HTTP client has no running or queued call. Idling the main
        // looper then runs any reply callback that was posted, against the destroyed screen, and
        // the test passes if nothing throws.
        waitUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
