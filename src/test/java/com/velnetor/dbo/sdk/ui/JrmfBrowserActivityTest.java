/*
 * Opens JrmfBrowserActivity in type 0 and in type 1, then closes it through the JavaScript bridge.
 * Type 0 loads the url extra in the WebPageView that is the content's first child. Type 1 builds
 * its URL from walletUrl and webToken and puts its WebPageView second in a LinearLayout. That URL
 * is fetched from StubServer, and the page must contain the token and the bridge's close call.
 * h5_2_close is then invoked on the registered js2java_android object.
 */
package com.velnetor.dbo.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velnetor.dbo.sdk.WebPageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JrmfBrowserActivityTest {
    private static final String PAGE = "http://api.gamecenter.example/wallet/index.html";

    @Test
    public void loadsTheWalletPageInBothTypesAndClosesWhenThePageCallsTheBridge() throws Exception {
        StubServer.start();
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), JrmfBrowserActivity.class)
                .putExtra("type", 0).putExtra("url", PAGE + "?webToken=t0");
        JrmfBrowserActivity screen = Robolectric.buildActivity(JrmfBrowserActivity.class, plain).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // Type 0 loads the given URL unchanged, with the token already in its query.
        assertEquals(PAGE + "?webToken=t0", shadowOf(((WebPageView) content.getChildAt(0)).getWebView()).getLastLoadedUrl());

        Intent wallet = new Intent(RuntimeEnvironment.getApplication(), JrmfBrowserActivity.class)
                .putExtra("type", 1).putExtra("walletUrl", PAGE).putExtra("webToken", "t1");
        screen = Robolectric.buildActivity(JrmfBrowserActivity.class, wallet).setup().get();
        content = (ViewGroup) screen.findViewById(android.R.id.content);
        // Depends on the type 1 layout: the web view's container is child 1 of the LinearLayout.
        WebView web = ((WebPageView) ((LinearLayout) content.getChildAt(0)).getChildAt(1)).getWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes the whole stream a single token, so next() returns the full
            // page.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The page text is the failure message, so a failing run shows what was served.
        assertTrue(page, page.contains("t1") && page.contains("js2java_android.h5_2_close()"));

        // No page script runs here: call the bridge object the way the page's close link does.
        ((JrmfBrowserActivity.JsBridge) shadowOf(web).getJavascriptInterface("js2java_android")).h5_2_close();
        // The close takes effect through the main looper, so the looper is run before checking
        // that the screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
