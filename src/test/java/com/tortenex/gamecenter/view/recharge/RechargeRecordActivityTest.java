/*
 * Checks the records that RechargeRecordActivity lists, and two ways PayApi calls can fail. The
 * first test pays 10 yuan by Alipay, crediting 100 coins, then spends 3 yuan in coins, 30 coins,
 * which leaves 70; it then reads the first row of the recharge page and of the consumption page.
 * The second test refreshes every page and closes the screen before the replies arrive. The third
 * points the shared PayApiClient at an address that answers 404 and restores the client
 * afterwards.
 */
package com.tortenex.gamecenter.view.recharge;

import static com.tortenex.gamecenter.TestSupport.logIn;
import static com.tortenex.gamecenter.TestSupport.replied;
import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tortenex.PayApi;
import com.tortenex.PayCallback2;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.custom_view.XListView;
import com.tortenex.utils.IApiService;
import com.tortenex.utils.PayApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class RechargeRecordActivityTest {
    private ActivityController<RechargeRecordActivity> records;

    /**
     * Resets the static paid flag so it does not carry over into the next test, and destroys the
     * records screen only if a test opened one.
     */
    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        if (records != null) {
            records.destroy();
        }
    }

    @Test
    public void recordsListThePaidRechargeAndTheCoinPayment() throws Exception {
        Store.Account account = logIn();
        // A plain Activity serves as the context the PayApi calls need.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayTask.setPaidForTest(true);
        pay(activity, false);
        assertEquals(100, account.coin);
        pay(activity, true);
        assertEquals(70, account.coin);

        records = Robolectric.buildActivity(RechargeRecordActivity.class).setup();
        View recharge = firstRow(PayRecordFragment.class);
        assertEquals("100平台币", text(recharge, R.id.tv_good));
        assertEquals("￥10", text(recharge, R.id.tv_record_money));
        View consumption = firstRow(ConsumptionRecordFragment.class);
        assertEquals("星海远征", text(consumption, R.id.tv_game_name));
        assertEquals("-30平台币", text(consumption, R.id.tv_record_money));
    }

    @Test
    public void recordsThatArriveAfterTheScreenClosedAreDropped() throws Exception {
        logIn();
        ActivityController<RechargeRecordActivity> closed = Robolectric.buildActivity(RechargeRecordActivity.class).setup();
        // Each page is pulled to refresh just before the screen closes.
        for (Fragment page : closed.get().getSupportFragmentManager().getFragments()) {
            ((XListView.XListViewListener) page).onRefresh();
        }
        closed.destroy();
        // There is no assertion after this: the test passes if handling the late replies against
        // the destroyed pages throws nothing.
        replied();
    }

    @Test
    public void anAlipayOrderTheServerAnswersWithAnErrorStatusFails() throws Exception {
        String uid = logIn().uid;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayApiClient client = PayApiClient.getInstance(activity);
        // The current service is saved so the finally block can put it back. The client is a
        // shared instance, and later tests would otherwise reach the failing address.
        Object api = ReflectionHelpers.getField(client, "apiService");
        // Every pay call goes where the server answers 404.
        ReflectionHelpers.setField(client, "apiService", new Retrofit.Builder().baseUrl("https://api.host.example/gone/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(IApiService.class));
        final String[] failure = new String[1];
        try {
            PayApi.payWithAliPay(activity, "", uid, "", "平台币", "", "10", "10", new PayCallback2() {
                public void onSuccess() {
                }

                public void onFailure(String message) {
                    failure[0] = message;
                }

                public void onResult(String result) {
                }
            });
            waitUntil(() -> failure[0] != null);
        } finally {
            ReflectionHelpers.setField(client, "apiService", api);
        }
        assertEquals("服务器异常", failure[0]);
        // The latest dialog, shown while the order ran, must be closed once the failure has been
        // reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A recharge of 10 yuan by Alipay, or a payment of 3 yuan in coins for game 1001, through PayApi
     * (arguments by position: good_id, uid, tune, ...).
     */
    private static void pay(Activity activity, boolean coins) throws InterruptedException {
        // A one-element array lets the anonymous callback set the flag that the wait reads.
        final boolean[] paid = new boolean[1];
        PayCallback2 callback = new PayCallback2() {
            public void onSuccess() {
                paid[0] = true;
            }

            public void onFailure(String message) {
            }

            public void onResult(String result) {
            }
        };
        String uid = App.getCurrentUser().getUid();
        if (coins) {
            PayApi.payWithCoin(activity, "1001", uid, "", "3", "3", callback);
        } else {
            PayApi.payWithAliPay(activity, "", uid, "", "平台币", "", "10", "10", callback);
        }
        // Only onSuccess sets the flag, so a payment that fails never ends this wait.
        waitUntil(() -> paid[0]);
    }

    /**
     * The first row of the page's list, once the server's records have arrived.
     */
    private View firstRow(Class<? extends Fragment> type) throws InterruptedException {
        Fragment page = null;
        for (Fragment fragment : records.get().getSupportFragmentManager().getFragments()) {
            // Keeps the last fragment of the wanted type. If there is none, page stays null and
            // the getView call below throws.
            page = type.isInstance(fragment) ? fragment : page;
        }
        ListView list = (ListView) page.getView().findViewById(R.id.lv_pay_record);
        // The list wraps its adapter for its header views, so the wrapped adapter is unwrapped to
        // count only records.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> adapter.getCount() > 0);
        // Calling getView with no recycled view builds the row from the first record.
        return adapter.getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
