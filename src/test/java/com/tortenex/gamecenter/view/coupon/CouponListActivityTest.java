/*
 * Seeds the logged-in stub account with vouchers 705 and 701, opens the user's coupon list and
 * waits until the adapter reports both coupons. The first row must show the ￥10 star-game coupon
 * and the second row the universal one, so the test checks the order as well as the contents.
 */
package com.tortenex.gamecenter.view.coupon;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    @Test
    public void listsTheCouponsTheUserHoldsNewestFirst() throws Exception {
        Store.Account account = logIn();
        account.vouchers.add("705");
        account.vouchers.add("701");
        CouponListActivity screen = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.coupon_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // With a null convertView, getView inflates a fresh row, so the row can be read without
        // the ListView having laid it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("￥10", text(row, R.id.tv_price));
        assertEquals("星海远征代金券", text(row, R.id.tv_name));
        assertEquals("适用游戏：星海远征", text(row, R.id.tv_game));
        assertEquals("适用游戏：通用代金券", text(list.getAdapter().getView(1, null, list), R.id.tv_game));
    }

    /**
     * Reads the text of the TextView with the given id inside a row. It fails with a
     * ClassCastException if that view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
