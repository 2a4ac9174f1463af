// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt): an outside browser service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// Page-load callbacks of WebView; each is called from the matching android.webkit.WebViewClient
// callback of the system WebView that WebView wraps. The defaults do nothing.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {

    public WebViewClient() {
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }
}
