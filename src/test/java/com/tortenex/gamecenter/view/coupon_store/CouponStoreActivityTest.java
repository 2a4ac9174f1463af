/*
 * Loads the coupon store for a logged-in user. The first three games fill the header slots
 * tv_name_1 to tv_name_3, and the other five become adapter rows. A row's button opens
 * CouponListActivity with that row's game id. The separate universal-coupon card opens the same
 * list with the id "tong_yong". Rows and card fill separately, so the wait covers both.
 */
package com.tortenex.gamecenter.view.coupon_store;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static com.tortenex.gamecenter.view.coupon_store.CouponListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.tortenex.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponStoreActivityTest {

    @Test
    public void showsTheStoreAndOpensTheCouponsOfAGameAndTheUniversalOnes() throws Exception {
        logIn();
        final CouponStoreActivity store = Robolectric.buildActivity(CouponStoreActivity.class).setup().get();
        ListView list = (ListView) store.findViewById(R.id.lv_coupon);
        final BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The adapter rows and the universal card are filled separately, so the wait requires both
        // before anything is checked.
        waitUntil(() -> adapter.getCount() > 0 && text(store, R.id.tv_gamename).length() > 0);

        // The first three games head the page; the other five follow as rows.
        assertEquals("星海远征", text(store, R.id.tv_name_1));
        assertEquals("萌宠消消乐", text(store, R.id.tv_name_3));
        // Eight games in all: three in the header slots and five as adapter rows.
        assertEquals(5, adapter.getCount());
        View noCoupons = adapter.getView(0, null, list);
        assertEquals("城堡守卫战", text(noCoupons, R.id.tv_name));
        // Row 0 is expected to have no coupons, so its button shows the details label.
        assertEquals("查看详情", text(noCoupons, R.id.tv_button));
        View withCoupons = adapter.getView(1, null, list);
        assertEquals("极速飞车", text(withCoupons, R.id.tv_name));
        withCoupons.findViewById(R.id.tv_button).performClick();
        Intent coupons = shadowOf(store).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), coupons.getComponent().getClassName());
        // The started intent carries the row's game id, 1005, in the "game_id" extra.
        assertEquals("1005", coupons.getStringExtra("game_id"));

        // The card of the universal coupons opens their list.
        assertEquals(View.VISIBLE, ((View) store.findViewById(R.id.tv_gamename).getParent()).getVisibility());
        assertEquals("通用代金券", text(store, R.id.tv_gamename));
        store.findViewById(R.id.fl_button).performClick();
        // The card passes "tong_yong" in the same "game_id" extra that a game row uses.
        assertEquals("tong_yong", shadowOf(store).getNextStartedActivity().getStringExtra("game_id"));
    }
}
