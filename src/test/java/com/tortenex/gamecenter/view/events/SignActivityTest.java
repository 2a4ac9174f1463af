/*
 * Walks the sign-in screen through signing today once and through a second open screen whose sign
 * the server refuses without paying again. A share then earns a further make-up chance, and two
 * missed days are made up until no chance is left, after which only a warning dialog appears.
 * Coins are read off the Store.Account after each step to check what was paid. cell binds a fresh
 * view holder for a day, so the table is read from its adapter rather than from laid-out rows.
 */
package com.tortenex.gamecenter.view.events;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.share.Share2Activity;
import com.tortenex.userinfolibrary.net.RemoteService;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {

    @Test
    public void signsTodayOnceAndMakesUpMissedDaysWithTheChancesLeft() throws Exception {
        Store.Account account = logIn();
        final SignActivity screen = open();
        // The second screen is opened before signing, so it still offers the sign button.
        SignActivity other = open();
        assertEquals("立即签到抽红包", text(screen, R.id.tv_sign));
        // One make-up chance is there before any share.
        assertEquals("补签机会：1", text(screen, R.id.tv_replenish_count));

        screen.findViewById(R.id.tv_sign).performClick();
        waitUntil(() -> "今天已签到".equals(text(screen, R.id.tv_sign)));
        // won is read only after the screen reports the sign, and it must match both the coin sum
        // and the dialog.
        int won = account.coin;
        assertTrue(won > 0);
        assertEquals(String.valueOf(won), text(screen, R.id.tv_coin_sum));
        // The dialog embeds the amount, so for won = 50 it reads 恭喜您！, a line break, then
        // 获得了50平台币.
        assertEquals("恭喜您！\n获得了" + won + "平台币", text(ShadowDialog.getLatestDialog(), R.id.tv_coin));
        // The other screen still offers today's sign, which the server refuses.
        other.findViewById(R.id.tv_sign).performClick();
        waitUntil(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));
        // The refused sign leaves the coins unchanged.
        assertEquals(won, account.coin);

        // A share of the red packet earns a second make-up chance.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Share2Activity.class.getName(), share.getComponent().getClassName());
        // RESULT_OK is fed back as the share screen's result.
        shadowOf(screen).receiveResult(share, Activity.RESULT_OK, null);
        final Dispatcher dispatcher = RemoteService.getInstance(screen).getHttpClient().dispatcher();
        // The wait lasts until the HTTP client has no running or queued call, so the granted
        // chance is in before the make-ups start.
        waitUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        // Each missed day is made up after a confirmation, until no chance is left.
        makeUp(screen, 0);
        // Two chances become 1 after the first make-up and 0 after the second.
        assertEquals("补签机会：1", text(screen, R.id.tv_replenish_count));
        makeUp(screen, 1);
        assertEquals("补签机会：0", text(screen, R.id.tv_replenish_count));
        int made = account.coin;
        // Each make-up pays coins, so the total must exceed won.
        assertTrue(made > won);
        // Without a chance the make-up button only warns.
        cell(screen, 2).findViewById(R.id.iv_sign_replenish).performClick();
        // A tv_close with no tv_ok tells the warning dialog apart from the confirm dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_close));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals(made, account.coin);
    }

    private static SignActivity open() throws InterruptedException {
        final SignActivity screen = Robolectric.buildActivity(SignActivity.class).setup().get();
        // Ten cells means one per day, index 0 being nine days ago and index 9 today.
        waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.rv_sign_table)).getAdapter().getItemCount() == 10);
        return screen;
    }

    /**
     * Makes up the day and waits until the table shows it opened.
     */
    private static void makeUp(final SignActivity screen, final int day) throws InterruptedException {
        cell(screen, day).findViewById(R.id.iv_sign_replenish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // cell rebinds on each poll, so a non-empty tv_coin reflects the adapter's current data
        // for that day.
        waitUntil(() -> ((TextView) cell(screen, day).findViewById(R.id.tv_coin)).length() > 0);
    }

    /**
     * The table's cell of the day (0 = the first, 9 days ago), bound as the table shows it.
     */
    private static View cell(SignActivity screen, int day) {
        RecyclerView table = (RecyclerView) screen.findViewById(R.id.rv_sign_table);
        // View type 0 is used for every day's cell.
        RecyclerView.ViewHolder cell = table.getAdapter().createViewHolder(table, 0);
        table.getAdapter().bindViewHolder(cell, day);
        return cell.itemView;
    }

    private static String text(Object root, int id) {
        // root must be an Activity or a Dialog, since anything else fails the Dialog cast.
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id)
                : ((Dialog) root).findViewById(id))).getText().toString();
    }
}
