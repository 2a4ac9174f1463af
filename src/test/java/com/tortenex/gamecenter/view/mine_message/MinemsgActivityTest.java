/*
 * Follows one message from the message list through WebPush and checks that its read state is kept
 * between loads. The row's unread dot hides when it is tapped and stays hidden after the list is
 * reloaded, and the Mine tab's badge goes from 2 to 1 at the next automatic login. The steps must
 * run in this order, because each reload or login sees only what the previous step's request
 * delivered. messages() and unreadDot() read rows through the list's own adapter.
 */
package com.tortenex.gamecenter.view.mine_message;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.view.main.Main2Activity;
import com.tortenex.gamecenter.view.web.WebPush;
import com.tortenex.userinfolibrary.net.RemoteService;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MinemsgActivityTest {

    @Test
    public void aMessageOpenedThroughWebPushShowsAsReadAfterAReloadAndInTheMineTabsBadgeAtTheNextLogin()
            throws Exception {
        TestSupport.server();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                Main2Activity.newIntent(RuntimeEnvironment.getApplication(), 0, null)).setup().get();
        View mineTab = main.findViewById(R.id.mine_page);
        TestSupport.logIn();
        // subNumber is read from the Mine tab view by reflection; after login it counts two unread
        // messages.
        assertEquals(2, (int) ReflectionHelpers.getField(mineTab, "subNumber"));
        ActivityController<MinemsgActivity> controller = Robolectric.buildActivity(MinemsgActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.mine_message_list);
        // messages() stays null until the list gets its adapter, so this wait ends once the reply
        // has been bound.
        waitUntil(() -> messages(list) != null);
        assertEquals(2, messages(list).getCount());
        assertEquals(View.VISIBLE, unreadDot(list, 0));

        // Positions count the list's header, so the first message is at 1.
        list.performItemClick(null, 1, 1);
        // The dot hides as soon as the row is tapped, before any reply comes back.
        assertEquals(View.INVISIBLE, unreadDot(list, 0));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(new ComponentName(controller.get(), WebPush.class), opened.getComponent());
        Robolectric.buildActivity(WebPush.class, opened).setup();
        // Opening WebPush sends a request. Waiting until OkHttp's dispatcher has no running call
        // lets it finish before the screen is destroyed and reloaded; otherwise the reload could
        // still show the message as unread.
        Dispatcher dispatcher = RemoteService.getInstance(controller.get()).getHttpClient().dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
        controller.destroy();

        ActivityController<MinemsgActivity> reloaded = Robolectric.buildActivity(MinemsgActivity.class).setup();
        ListView reloadedList = (ListView) reloaded.get().findViewById(R.id.mine_message_list);
        waitUntil(() -> messages(reloadedList) != null);
        assertEquals(View.INVISIBLE, unreadDot(reloadedList, 0));
        assertEquals(View.VISIBLE, unreadDot(reloadedList, 1));
        // A refresh drops the rows at once, and tells the list so.
        reloaded.get().onRefresh();
        // Right after onRefresh only the header and footer views remain, so getCount equals their
        // sum. The two messages come back when the reply arrives.
        assertEquals(reloadedList.getHeaderViewsCount() + reloadedList.getFooterViewsCount(), reloadedList.getCount());
        waitUntil(() -> messages(reloadedList).getCount() == 2);
        reloaded.destroy();

        ((App) RuntimeEnvironment.getApplication()).autoLogin();
        waitUntil(() -> (int) ReflectionHelpers.getField(mineTab, "subNumber") == 1);
    }

    private static ListAdapter messages(ListView list) {
        // Returns null before any adapter is set. Otherwise it unwraps the HeaderViewListAdapter,
        // so position 0 is the first message and not the header.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int unreadDot(ListView list, int position) {
        // Builds a new row with no recycled view, so the dot's visibility comes from the adapter's
        // current data and not from a row on screen.
        return messages(list).getView(position, null, list).findViewById(R.id.msg_unread).getVisibility();
    }
}
