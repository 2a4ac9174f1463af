/*
 * Buys store coupon 701 with platform coins through the stub account. The account starts with 100
 * coins and the price is 80. The first purchase finishes the screen, leaves 20 coins and adds the
 * voucher. A second purchase at 80 is refused because 20 < 80: the screen stays open and neither
 * the balance nor the vouchers change.
 */
package com.tortenex.gamecenter.view.coupon_store;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CouponStorePayActivityTest {

    @Test
    public void buysTheCouponWithCoinsAndIsRefusedWhenTheyAreShort() throws Exception {
        Store.Account account = logIn();
        // Setting the balance on the store account before the screen opens makes the server see
        // 100 coins.
        account.coin = 100;
        final CouponStorePayActivity pay = open();
        assertEquals("10元 星海远征代金券", ((TextView) pay.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("需支付80平台币", ((TextView) pay.findViewById(R.id.tv_coin_price)).getText().toString());
        pay.findViewById(R.id.btn_pay).performClick();
        // The screen finishes only after a successful purchase, so the test waits on isFinishing
        // instead of a toast.
        waitUntil(pay::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        // 100 - 80 = 20 coins remain.
        assertEquals(20, account.coin);
        assertEquals(Collections.singletonList("701"), account.vouchers);

        // 20 coins do not pay for another one.
        CouponStorePayActivity again = open();
        again.findViewById(R.id.btn_pay).performClick();
        // The refusal arrives as a toast while the screen stays open.
        waitUntil(() -> "平台币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(20, account.coin);
        assertEquals(1, account.vouchers.size());
    }

    /**
     * Builds the same checkout intent each time: face value "10", price "8", coin price "80", the
     * coupon name, its usage condition and coupon id "701".
     */
    private static CouponStorePayActivity open() {
        Intent intent = CouponStorePayActivity.newIntent(RuntimeEnvironment.getApplication(), "10", "8", "80",
                "星海远征代金券", "游戏内单笔充值满20元可用", "701");
        return Robolectric.buildActivity(CouponStorePayActivity.class, intent).setup().get();
    }
}
