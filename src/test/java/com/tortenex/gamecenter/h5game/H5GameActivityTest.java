/*
 * Exercises H5GameActivity, which shows a game page in a WebView and gives it a JavaScript bridge
 * named JsObjectFromAndroid. play() logs a user in, sets their coins on the server's account,
 * starts the screen and waits for the page URL carrying the uid. callPage then calls bridge
 * methods by reflection, as the page's script would. Outcomes are read from the WebView's last
 * loaded javascript: URL, the latest toast and the account's coins and consumptions. The cases are
 * a payment the coins cover, one they don't, a dropped connection, and the handoff to the UnionPay
 * plug-in.
 */
package com.tortenex.gamecenter.h5game;

import static com.tortenex.gamecenter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.TestSupport;
import com.tortenex.h5sdk.PayCallback;
import com.tortenex.h5sdk.net.HttpHelp;
import com.tortenex.h5sdk.unionpay.UnionPay;
import com.unionpay.uppay.PayActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    private static final String PAGE = "http://api.gamecenter.example/h5/2001/index.html";

    private Store.Account account;
    private H5GameActivity screen;
    private WebView web;

    /**
     * Starts game 2001 for a logged-in user with the given coins and waits for the game's page.
     */
    private void play(int coins) throws Exception {
        account = TestSupport.logIn();
        // The account object is the one the server charges, as the later coin checks on it show.
        account.coin = coins;
        screen = Robolectric.buildActivity(H5GameActivity.class,
                H5GameActivity.createIntent(RuntimeEnvironment.getApplication(), "2001", "2001", "指尖围棋")).setup().get();
        // The WebView is the first child of the web_view frame, not the frame itself.
        web = (WebView) ((FrameLayout) screen.findViewById(R.id.web_view)).getChildAt(0);
        // The page is loaded later, so waitUntil runs the main looper until a URL has been set.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(PAGE + "?uid=" + account.uid, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Calls a method of the bridge the screen gave the page, as the page's script does.
     */
    private Object callPage(String name, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("JsObjectFromAndroid");
        // Only two shapes of bridge method are looked up: none-argument ones such as getUid and
        // four-String ones such as pay. Any other arity throws NoSuchMethodException.
        Method method = bridge.getClass().getMethod(name, args.length == 0 ? new Class[0]
                : new Class[]{String.class, String.class, String.class, String.class});
        // getMethod finds public methods only, and invoke would still refuse them if the bridge's
        // class is not public; setAccessible lifts that.
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }

    @Test
    public void theGamesPageGetsTheUserAndPaysWithCoins() throws Exception {
        play(100);
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole page as a single token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("JsObjectFromAndroid.getUid()") && page.contains("JsObjectFromAndroid.pay("));
        }
        assertEquals(account.uid, callPage("getUid"));

        // The charge takes the coins from 100 to 40, so a pay of "6" costs 60 coins. That is why
        // the 50 coins in the next test fall short.
        callPage("pay", "2001", "6", "order-1", "元宝");
        waitUntil(() -> "javascript: paySuc()".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(40, account.coin);
        assertEquals("指尖围棋", account.consumptions.get(0).gameName);
    }

    @Test
    public void aPaymentTheBalanceDoesNotCoverFails() throws Exception {
        // With 50 coins against a cost of 60, the payment is refused and the balance stays at 50.
        play(50);
        callPage("getUid");
        callPage("pay", "2001", "6", "order-2", "元宝");
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:payFail"));
        assertEquals("javascript:payFail('平台币余额不足')", shadowOf(web).getLastLoadedUrl());
        assertEquals("平台币余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(50, account.coin);

        // The server holds the save of the next payment while the test holds its store, and the
        // connection drops meanwhile.
        synchronized (TestSupport.server()) {
            callPage("pay", "2001", "6", "order-4", "元宝");
            // Cancelling every call of the SDK's OkHttp client drops the pending save. The screen
            // then reports the transport-failure text, not the low-balance one.
            sdkCalls().cancelAll();
        }
        waitUntil(() -> "javascript:payFail('示例平台虚拟货币支付失败了')".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void aPaymentTheCoinsDoNotCoverGoesOnToTheUnionPayPlugIn() throws Exception {
        // With 0 coins the coin payment fails first. UnionPay.startPay is then called directly
        // with the screen as its activity.
        play(0);
        callPage("pay", "2001", "6", "order-3", "元宝");
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:payFail"));
        final List<String> failures = new ArrayList<>();
        PayCallback callback = new PayCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String msg) {
                failures.add(msg);
            }
        };
        UnionPay.startPay(screen, "", "元宝", "CEO-MERCHANT-9", account.uid, "", callback);
        // The wait ends either on a failure or on the plug-in being started for a result. The
        // assertion that follows tells the two apart.
        waitUntil(() -> !failures.isEmpty() || shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(0, failures.size());
        Intent plugIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), plugIn.getComponent().getClassName());
        // The plug-in receives the transaction number in the "tn" extra.
        assertTrue(plugIn.getStringExtra("tn").startsWith("TN"));

        // Once the transaction number is there, the server holds the payment's save while the test
        // holds its store, and the connection drops meanwhile.
        UnionPay.startPay(screen, "", "元宝", "CEO-MERCHANT-10", account.uid, "", callback);
        // The loop sleeps rather than running the main looper, so nothing queued there runs before
        // the store is held below.
        while (sdkCalls().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        synchronized (TestSupport.server()) {
            shadowOf(Looper.getMainLooper()).idle();
            sdkCalls().cancelAll();
        }
        waitUntil(() -> !failures.isEmpty());
        // The dropped call ends in the failure callback and starts no second plug-in activity.
        assertNull(shadowOf(screen).peekNextStartedActivityForResult());
    }

    /**
     * The calls of the H5 SDK's HttpHelp.
     */
    private static Dispatcher sdkCalls() {
        // The static CLIENT of HttpHelp is read by reflection; its dispatcher counts and cancels
        // the SDK's calls.
        return ReflectionHelpers.<OkHttpClient>getStaticField(HttpHelp.class, "CLIENT").dispatcher();
    }
}
