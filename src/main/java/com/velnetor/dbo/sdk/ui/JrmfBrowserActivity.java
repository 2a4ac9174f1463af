/*
 * Shows a web page in a WebPageView, with the layout chosen by the intent's "type" extra. Type 0
 * shows only the page, at the "url" extra. Type 1 adds a red title bar with back and close buttons
 * above the page and loads the "walletUrl" extra with the "webToken" extra appended as a query
 * parameter. Both layouts expose a JsBridge to page scripts as js2java_android, plus a
 * ChromeClient that copies page titles into the title bar. The hardware back key, the back button
 * and the page's h5_2_close call all go through goBack.
 */
package com.velnetor.dbo.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velnetor.dbo.sdk.WebPageView;

public class JrmfBrowserActivity extends Activity implements View.OnClickListener {
    private WebPageView webPage;
    TextView backButton;
    TextView titleView;
    TextView closeButton;

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating; at
     * density 2.75, 16dp gives 16*2.75+0.5 = 44.5, which truncates to 44.
     */
    private int dpToPx(float dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Steps back in the page history when possible; the activity closes only when there is nothing
     * to go back to.
     */
    private void goBack() {
        if (webPage.canGoBack(this)) {
            webPage.goBack(this);
        } else {
            finish();
        }
    }

    private void loadUrl(String url) {
        webPage.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with those made in onCreate; in type 0 both button fields
        // stay null and no listener is set, so this reacts only in type 1.
        if (v == backButton) {
            goBack();
        } else if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which both branches below call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Defaults to 0 when the extra is absent; only the values 0 and 1 build a layout.
        int type = getIntent().getIntExtra("type", 0);
        
        if(type == 0){
            webPage = new WebPageView(this);
            webPage.getWebView().addJavascriptInterface(new JsBridge(),
                    "js2java_android");
            webPage.getWebView().setWebChromeClient(new ChromeClient());

            setContentView(webPage);

            loadUrl(getIntent().getStringExtra("url"));
        }else if(type == 1){
        	 LinearLayout root = new LinearLayout(this);
             root.setOrientation(LinearLayout.VERTICAL);
             root.setBackgroundColor(Color.parseColor("#ffffff"));
             {
                 LinearLayout titleBar = new LinearLayout(this);
                 titleBar.setBackgroundColor(Color.parseColor("#e54141"));
                 titleBar.setOrientation(LinearLayout.HORIZONTAL);
                 titleBar.setLayoutParams(new LayoutParams(
                         LayoutParams.MATCH_PARENT, dpToPx(48)));
                 root.addView(titleBar);
                 {
                     backButton = new TextView(this);
                     backButton.setText("返回");
                     backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16));
                     backButton.setGravity(Gravity.CENTER_VERTICAL);
                     backButton.setTextColor(Color.parseColor("#FFFFFF"));
                     backButton.setPadding(dpToPx(9), dpToPx(0), dpToPx(9),
                             dpToPx(0));
                     LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                     backButton.setLayoutParams(params);

                     titleView = new TextView(this);
                     titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(18));
                     titleView.setGravity(Gravity.CENTER);
                     titleView.setTextColor(Color.parseColor("#FFFFFF"));
                     titleView.setPadding(dpToPx(9), dpToPx(0), dpToPx(9),
                             dpToPx(0));
                     // A weight of 1 makes the title take all the width left between the back and
                     // close buttons, which pushes the close button to the right edge.
                     LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
                     titleView.setLayoutParams(titleParams);
                     
                     closeButton = new TextView(this);
                     closeButton.setText("关闭");
                     closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(16));
                     closeButton.setGravity(Gravity.CENTER_VERTICAL);
                     closeButton.setTextColor(Color.parseColor("#FFFFFF"));
                     closeButton.setPadding(dpToPx(9), dpToPx(0), dpToPx(9),
                             dpToPx(0));
                     LayoutParams closeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                     closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                     closeButton.setLayoutParams(closeParams);

                     titleBar.addView(backButton);
                     titleBar.addView(titleView);
                     titleBar.addView(closeButton);
                 }
                 {
                     webPage = new WebPageView(this);
                     webPage.getWebView().addJavascriptInterface(new JsBridge(),
                             "js2java_android");
                     webPage.getWebView().setWebChromeClient(new ChromeClient());
                     root.addView(webPage);
                 }
             }
             setContentView(root);
             backButton.setOnClickListener(this);
             closeButton.setOnClickListener(this);
             
             String webToken = getIntent().getStringExtra("webToken");
             String walletUrl = getIntent().getStringExtra("walletUrl");
             // The token is appended after a literal "?", so walletUrl is expected to carry no
             // query string of its own.
             loadUrl(walletUrl+"?webToken="+webToken);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns true, so no key reaches the default handling; only a back-key down
        // triggers goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return true;
    }

    class JsBridge {
        @JavascriptInterface
        public void h5_2_close() {
            // Script-bridge methods are called off the UI thread, so the navigation is posted to
            // the WebView's thread.
            webPage.getWebView().post(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });
        }
    }

    class ChromeClient extends WebChromeClient {
        @Deprecated
        @Override
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only type 1 creates titleView; a null or empty title keeps the previous text.
            if (titleView != null && title != null && title.length() > 0) {
                titleView.setText(title);
            }
            super.onReceivedTitle(view, title);
        }
    }
}
