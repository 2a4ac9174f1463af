/*
 * Drives the gifts tab of GameDetail2Activity: the gift list is paged by swipes, and a logged-in
 * user grabs a code and copies it to the clipboard. In the last case another account takes the
 * last code between the list showing and the tap, so the gift is refused and, opened again, shows
 * the codes already handed out. ring builds a fresh screen for game 1001 and finds a gift's
 * progress ring by its name, and codeShown waits for the code dialog that a tap brings up.
 */
package com.tortenex.gamecenter.view.detail.fragment;

import static com.tortenex.gamecenter.TestSupport.settle;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.gamecenter.view.detail.GameDetail2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class GiftFragmentTest {
    /**
     * The application context builds the screens' intents and gives the clipboard service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The ring of the gift named name on the gifts tab of game 1001, once the list has come.
     */
    private View ring(final String name) throws InterruptedException {
        GameDetail2Activity screen = Robolectric.buildActivity(GameDetail2Activity.class,
                GameDetail2Activity.createIntent(app, "1001")).setup().get();
        // A one-element array lets the lambda hand the found view back out, since a captured local
        // must be effectively final.
        final View[] ring = new View[1];
        waitUntil(() -> {
            // the tabs come with the game's details
            RecyclerView gifts = (RecyclerView) screen.findViewById(R.id.gift_detail_list);
            // The null check keeps the wait polling until the list view exists, and only laid-out
            // children are searched.
            for (int i = 0; gifts != null && i < gifts.getChildCount(); i++) {
                // Rows are matched by their grab_name text, and a later match overwrites an
                // earlier one.
                if (name.equals(((TextView) gifts.getChildAt(i).findViewById(R.id.grab_name)).getText().toString())) {
                    ring[0] = gifts.getChildAt(i).findViewById(R.id.gift_progress);
                }
            }
            return ring[0] != null;
        });
        return ring[0];
    }

    @Test
    public void aSwipeAtTheEndOfTheGiftsLoadsTheirNextPage() throws Exception {
        TestSupport.server();
        GameDetail2Activity screen = Robolectric.buildActivity(GameDetail2Activity.class,
                GameDetail2Activity.createIntent(app, "1003")).setup().get();
        // 萌宠消消乐 has eleven gifts, ten to a page.
        final RecyclerView[] gifts = new RecyclerView[1];
        // The assignment inside the condition looks the view up again on each poll, and ten items
        // is one full page.
        waitUntil(() -> (gifts[0] = (RecyclerView) screen.findViewById(R.id.gift_detail_list)) != null
                && gifts[0].getAdapter().getItemCount() == 10);
        // At most ten swipes are made, stopping as soon as the count leaves 10, which means the
        // next page came in.
        for (int i = 0; i < 10 && gifts[0].getAdapter().getItemCount() == 10; i++) {
            long now = SystemClock.uptimeMillis();
            // A drag from y=400 up to y=100 over 400 ms scrolls the list toward its end.
            gifts[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
            gifts[0].dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, 10, 100, 0));
            gifts[0].dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 10, 100, 0));
            // Each swipe waits for the scroll to stop before the count is read again.
            settle(() -> gifts[0].getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        // Eleven items means the second page added its single gift.
        waitUntil(() -> gifts[0].getAdapter().getItemCount() == 11);
    }

    private static Dialog codeShown() throws InterruptedException {
        // Both a latest dialog and its showing state are needed, because a dismissed dialog can
        // remain the latest.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void grabsACodeAndCopiesIt() throws Exception {
        TestSupport.logIn();
        ring("星海远征新手礼包").performClick();
        Dialog dialog = codeShown();
        String shown = ((TextView) dialog.findViewById(R.id.gift_code)).getText().toString();
        // The shown text must be the prefix 礼包码： followed by XH- and six word characters.
        assertTrue(shown, shown.matches("礼包码：XH-\\w{6}"));

        dialog.findViewById(R.id.cpoy_btn).performClick();
        assertEquals("已复制至剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the code without the prefix.
        assertEquals(shown.substring("礼包码：".length()), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGiftWithNoCodesLeftIsRefusedAndOffersTheHandedOutCodes() throws Exception {
        // other is kept so that its grab can be made outside the screen.
        final Store.Account other = TestSupport.logIn();
        TestSupport.logIn();
        View ring = ring("星海远征开服礼包");
        // Meanwhile the other user takes the gift's only code on another phone.
        String taken = TestSupport.grab(other, "502");
        ring.performClick();
        waitUntil(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));

        // Opened again, the gift offers the codes already handed out (淘号).
        ring("星海远征开服礼包").performClick();
        // The dialog now shows the code handed out to the other account, with the same prefix.
        assertEquals("礼包码：" + taken, ((TextView) codeShown().findViewById(R.id.gift_code)).getText().toString());
        assertEquals("XHKF-0001", taken);
    }
}
