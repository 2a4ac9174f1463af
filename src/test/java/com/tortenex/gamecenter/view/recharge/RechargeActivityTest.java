/*
 * Runs the coin recharge flow under Robolectric. An amount typed on RechargeActivity is quoted,
 * PayWayActivity picks a channel, and PayOrderActivity places the order and waits for the
 * channel's answer. PayTask.setPaidForTest decides whether the Alipay step reports a payment, so
 * one test gets the coins and another checks how each channel fails. A zero amount and a coin
 * payment larger than the balance are refused. The recharge field holds the screen that
 * openRecharge opened, so tearDown can destroy it.
 */
package com.tortenex.gamecenter.view.recharge;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tortenex.PayApi;
import com.tortenex.PayCallback2;
import com.tortenex.gamecenter.R;
import com.tortenex.pay.PayOrderActivity;
import com.unionpay.uppay.PayActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {
    private ActivityController<RechargeActivity> recharge;

    /**
     * The paid flag is static and would otherwise carry over into the next test. The recharge
     * screen is destroyed only if a test opened one.
     */
    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        if (recharge != null) {
            recharge.destroy();
        }
    }

    @Test
    public void paidRechargeAddsTheCoinsAndShowsTheSuccessDialog() throws Exception {
        Store.Account account = logIn();
        RechargeActivity activity = openRecharge();
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.money_list)).getAdapter();
        // A holder of view type 0 bound at position 3 shows the fourth preset: a face value of 100
        // with a sale price of 95.
        RecyclerView.ViewHolder preset = adapter.createViewHolder((RecyclerView) activity.findViewById(R.id.money_list), 0);
        adapter.bindViewHolder(preset, 3);
        assertEquals("100元", text(preset.itemView.findViewById(R.id.money)));
        assertEquals("售价:95元", text(preset.itemView.findViewById(R.id.pay_money)));

        PayTask.setPaidForTest(true);
        PayWayActivity payWay = payWay(activity, "60");
        // The quote for 60 is 58.8, that is 60 × 0.98. The coins credited below are 600, ten for
        // each yuan typed.
        assertEquals("58.8", text(activity, R.id.show_rmb));
        payWay.findViewById(R.id.pay_btn).performClick();
        runOrder(payWay);
        // Each check idles the main looper for 100 ms so the posted success dialog gets the chance
        // to show; the dialog is recognised by its suc_tip view.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.suc_tip) != null;
        });
        assertEquals("您充入了600.0平台币", text(ShadowDialog.getLatestDialog().findViewById(R.id.suc_tip)));
        assertEquals(600, account.coin);
    }

    @Test
    public void unpaidChannelsReportItAndAddNoCoins() throws Exception {
        Store.Account account = logIn();
        PayWayActivity payWay = payWay(openRecharge(), "50");
        payWay.findViewById(R.id.pay_btn).performClick();
        runOrder(payWay);
        // With the paid flag off, the default channel's order fails and reports it in a toast.
        assertEquals("支付失败", text(ShadowToast.getLatestToast().getView()));

        payWay.findViewById(R.id.wechatpay_btn).performClick();
        payWay.findViewById(R.id.pay_btn).performClick();
        runOrder(payWay);
        // After switching to the WeChat button, the order stops with the toast saying the app is
        // missing or too old.
        assertEquals("未安装微信或微信版本过低", text(ShadowToast.getLatestToast().getView()));

        payWay.findViewById(R.id.union_pay_btn).performClick();
        payWay.findViewById(R.id.pay_btn).performClick();
        PayOrderActivity order = runOrder(payWay);
        // The UnionPay order hands off to the plug-in's PayActivity. That activity's result code
        // and intent are fed back to the order, which must finish with exactly one more toast and
        // no coins added.
        Intent plugin = shadowOf(order).getNextStartedActivity();
        Activity answer = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(order).receiveResult(plugin, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        assertTrue(order.isFinishing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(0, account.coin);
    }

    @Test
    public void zeroAmountAndShortCoinBalanceAreRefused() throws Exception {
        Store.Account account = logIn();
        RechargeActivity activity = openRecharge();
        ((EditText) activity.findViewById(R.id.input_rmb)).setText("0");
        // Typing 0 alone raises the toast asking for an amount above 0; pressing pay then gives a
        // second refusal.
        waitUntil(() -> "充值金额须大于0".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.pay_btn).performClick();
        assertEquals("无法支付0元", ShadowToast.getTextOfLatestToast());

        // With 20 coins, paying 3 yuan for game 1001 needs 30 coins at ten per yuan, so the
        // payment is refused and the balance stays at 20.
        account.coin = 20;
        final String[] failure = new String[1];
        PayApi.payWithCoin(activity, "1001", account.uid, "", "3", "3", new PayCallback2() {
            public void onSuccess() {
            }

            public void onFailure(String message) {
                failure[0] = message;
            }

            public void onResult(String result) {
            }
        });
        waitUntil(() -> failure[0] != null);
        assertEquals("平台币余额不足", failure[0]);
        assertEquals(20, account.coin);
    }

    private RechargeActivity openRecharge() throws InterruptedException {
        recharge = Robolectric.buildActivity(RechargeActivity.class).setup();
        RecyclerView list = (RecyclerView) recharge.get().findViewById(R.id.money_list);
        // Six presets in the money list show that the price list has arrived.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        return recharge.get();
    }

    /**
     * Types the amount, waits for the server's quote and goes on to the pay screen.
     */
    private static PayWayActivity payWay(RechargeActivity activity, String amount) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.input_rmb)).setText(amount);
        // show_rmb stays empty until the quote arrives, so the pay click that follows always uses
        // a quoted amount.
        waitUntil(() -> !text(activity, R.id.show_rmb).isEmpty());
        activity.findViewById(R.id.pay_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(PayWayActivity.class, next).setup().get();
    }

    /**
     * Starts the order screen PayOrderApi opened and waits until the channel has answered or
     * handed the order to the UnionPay plug-in.
     */
    private static PayOrderActivity runOrder(PayWayActivity payWay) throws InterruptedException {
        PayOrderActivity order = Robolectric.buildActivity(PayOrderActivity.class,
                shadowOf(payWay).getNextStartedActivity()).setup().get();
        // peekNextStartedActivity leaves the intent in the queue, so the UnionPay case can still
        // take the plug-in's intent with getNextStartedActivity.
        waitUntil(() -> order.isFinishing() || shadowOf(order).peekNextStartedActivity() != null);
        return order;
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
