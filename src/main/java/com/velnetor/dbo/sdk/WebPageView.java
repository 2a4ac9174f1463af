package com.velnetor.dbo.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The wallet pages' container: a WebView that runs the pages' script and keeps the links it
 * follows inside, so that its history can be walked back.
 */
public class WebPageView extends FrameLayout {
    private final WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public WebPageView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack(Activity activity) {
        return webView.canGoBack();
    }

    public void goBack(Activity activity) {
        webView.goBack();
    }
}
