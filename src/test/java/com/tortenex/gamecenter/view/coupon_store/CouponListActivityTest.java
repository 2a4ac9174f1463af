/*
 * Covers the coupon store list for one game. Opened without a game id, it only shows an error
 * toast. Opened for game 1001, it lists a count row and two coupons. A row's buy button goes
 * straight to the checkout with the coupon id. A tap on the row opens CouponDetailActivity, whose
 * buy button starts CouponStorePayActivity with the coin price and the coupon id. The ListView
 * adapter is a HeaderViewListAdapter, so the test reads rows from the adapter it wraps.
 */
package com.tortenex.gamecenter.view.coupon_store;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    @Test
    public void listsAGamesCouponsAndTakesOneThroughItsDetailToTheCheckout() throws Exception {
        logIn();
        // The intent here carries no game id, and the only visible result is the error toast.
        Robolectric.buildActivity(CouponListActivity.class).setup();
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());

        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class,
                CouponListActivity.newIntent(RuntimeEnvironment.getApplication(), "1001")).setup().get();
        ListView view = (ListView) list.findViewById(R.id.coupon_list);
        // The list has header views, so the adapter rows are taken from the wrapped adapter. Its
        // positions do not count the headers.
        final BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        waitUntil(() -> adapter.getCount() > 0);
        // Three items are expected: the count row at position 0 plus the two coupons it announces.
        assertEquals(3, adapter.getCount());
        assertEquals("共2种代金券", text(adapter.getView(0, null, view), R.id.tv_coupon_num));
        View row = adapter.getView(1, null, view);
        assertEquals("10元", text(row, R.id.tv_price));
        assertEquals("￥8", text(row, R.id.cost_price));
        row.findViewById(R.id.btn_buy).performClick();
        // getNextStartedActivity consumes the queued intent, so the next call sees only the intent
        // started by the row tap.
        assertEquals("701", shadowOf(list).getNextStartedActivity().getStringExtra("coupon_id"));

        // A tap on the row opens the coupon's detail, whose buy button opens the checkout.
        view.performItemClick(row, view.getHeaderViewsCount() + 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CouponDetailActivity.class.getName(), intent.getComponent().getClassName());
        final CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        // The detail screen loads its coupon asynchronously. The price appearing marks the moment
        // its other fields can be read.
        waitUntil(() -> text(detail, R.id.tv_price).length() > 0);
        assertEquals("10元 星海远征代金券", text(detail, R.id.tv_content));
        assertEquals("剩余35%", text(detail, R.id.tv_percent));
        assertEquals("适用游戏：星海远征", text(detail, R.id.tv_game));
        detail.findViewById(R.id.btn_buy).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(CouponStorePayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("80", pay.getStringExtra("coin_price"));
        assertEquals("701", pay.getStringExtra("coupon_id"));
    }

    /**
     * Takes either a View or an Activity. Any root that is not a View is cast to Activity. The
     * method is package-private and static so that CouponStoreActivityTest can import it.
     */
    static String text(Object root, int id) {
        View view = root instanceof View ? ((View) root).findViewById(id) : ((Activity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
