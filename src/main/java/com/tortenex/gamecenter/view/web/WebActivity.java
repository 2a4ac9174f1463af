/*
 * Loads one url from its intent extras into a WebView with JavaScript and DOM storage on, and
 * reports page starts and ends to the base activity's loading hooks. The three factory methods
 * stack extras on the same intent, so a share intent also carries the url but can carry no title.
 * initViews reads the extras once; the share handler reads the share extras again from the
 * launching intent and adds the url kept in a field.
 */
package com.tortenex.gamecenter.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.share.Share2Activity;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The in-app web page that banners, ads, FAQ answers and activity cards open. The toolbar shows the
 * given title (the app's name without one); the share button shows only for a share intent whose
 * page allows sharing.
 */
public class WebActivity extends CommonToolbarActivity {

    /**
     * Each key is written by a factory method and read back in initViews or onShareClick.
     */
    private static final String EXTRA_URL = "url.extra";
    private static final String EXTRA_TITLE = "title.extra";
    private static final String EXTRA_SHARE_ENABLED = "share_enabled.extra";
    private static final String EXTRA_SHARE_ICON = "share_icon.extra";
    private static final String EXTRA_SHARE_TITLE = "share_title.extra";
    private static final String EXTRA_SHARE_MESSAGE = "share_message.extra";

    @Bind(R.id.web_view)
    WebView mWebView;
    @Bind(R.id.ib_share)
    ImageButton ibShare;
    /**
     * The url from the intent, kept so the share link is the page that was asked for.
     */
    private String url;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public static Intent createIntentWithTitle(Context context, String url, String title) {
        return createIntent(context, url).putExtra(EXTRA_TITLE, title);
    }

    /**
     * The page is shared with the given icon, title and message, its own url as the link.
     */
    public static Intent createShareIntent(Context context, String url, boolean shareEnabled, String shareIcon,
                                           String shareTitle, String shareMessage) {
        return createIntent(context, url).putExtra(EXTRA_SHARE_ENABLED, shareEnabled)
                .putExtra(EXTRA_SHARE_ICON, shareIcon).putExtra(EXTRA_SHARE_TITLE, shareTitle)
                .putExtra(EXTRA_SHARE_MESSAGE, shareMessage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();
        // Binds mWebView, ibShare and the share click; this has to come before those fields are
        // used below.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null or empty title leaves the toolbar's text as the base class set it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Intents without this extra default to false, so createIntent and createIntentWithTitle
        // always hide the share button.
        ibShare.setVisibility(getIntent().getBooleanExtra(EXTRA_SHARE_ENABLED, false) ? View.VISIBLE : View.GONE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                loadStart();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                loadEnd();
            }
        });
        // Started last, after the client is set, so the first page's start and end also reach the
        // loading hooks.
        mWebView.loadUrl(url);
    }

    @OnClick(R.id.ib_share)
    public void onShareClick() {
        Intent intent = getIntent();
        startActivity(Share2Activity.newIntent(this, intent.getStringExtra(EXTRA_SHARE_TITLE),
                intent.getStringExtra(EXTRA_SHARE_MESSAGE), intent.getStringExtra(EXTRA_SHARE_ICON), url));
    }
}
