/*
 * Exchanges redemption codes for the logged-in stub account. An empty field is refused with a
 * toast and no wait. A valid code adds voucher 705 to the account, the same code again is reported
 * as used, and an unknown code is reported as invalid. The three server answers are polled with
 * waitUntil because they arrive asynchronously.
 */
package com.tortenex.gamecenter.view.coupon;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.tortenex.gamecenter.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CouponExchangeActivityTest {

    @Test
    public void exchangesACodeOnlyOnce() throws Exception {
        Store.Account account = logIn();
        CouponExchangeActivity screen = Robolectric.buildActivity(CouponExchangeActivity.class).setup().get();
        EditText code = (EditText) screen.findViewById(R.id.coupon_code_et);
        View exchange = screen.findViewById(R.id.coupon_code_btn);
        exchange.performClick();
        // The empty-code toast is checked immediately, without waiting, so this refusal happens
        // before any request is made.
        assertEquals("兑换码不可为空", ShadowToast.getTextOfLatestToast());

        code.setText("DJQ-8K2M4P");
        exchange.performClick();
        waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // account.vouchers is the stub store's own list, so the server-side effect is checked
        // directly.
        assertEquals(Collections.singletonList("705"), account.vouchers);

        exchange.performClick();
        waitUntil(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("DJQ-0000");
        exchange.performClick();
        waitUntil(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused attempt adds a voucher: the list still holds only 705.
        assertEquals(1, account.vouchers.size());
    }
}
