/*
 * Hosts an H5 game in a WebView. The game, app and name extras come from createIntent. initViews
 * binds the views, configures the WebView and registers the "JsObjectFromAndroid" bridge.
 * initListener then asks the server for share data and for the game URL: saveH5GameLoginInfo
 * returns the URL, which is loaded on success, while a failure shows a retry view. The two
 * isLoading flags keep each request from running twice at once. Page scripts call getUid and pay
 * through the bridge, and pay reports back by running the page's paySuc() or payFail() functions.
 * Back needs a double press within two seconds to close the game.
 */
package com.tortenex.gamecenter.h5game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.app.App;
import com.tortenex.gamecenter.bean.H5ShareBean;
import com.tortenex.gamecenter.bean.event.MineH5ChangeEvent;
import com.tortenex.gamecenter.net.NetService;
import com.tortenex.gamecenter.net.ResponseCallBack;
import com.tortenex.gamecenter.share.Share2Activity;
import com.tortenex.gamecenter.util.LoadPageManager;
import com.tortenex.gamecenter.util.ToastUtil;
import com.tortenex.gamecenter.view.base.CommonToolbarActivity;
import com.tortenex.gamecenter.view.login.LoginActivity;
import com.tortenex.h5sdk.H5SdkManager;
import com.tortenex.h5sdk.PayCallback;
import com.tortenex.userinfolibrary.net.ChannelUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class H5GameActivity extends CommonToolbarActivity {

    /**
     * Filled by H5GameActivity$$ViewBinder when ButterKnife.bind runs.
     */
    @Bind(R.id.web_view)
    WebView mWebView;
    @Bind(R.id.ib_share)
    ImageButton ibShare;
    private String gameId;
    private String appId;
    private String gameName;

    /**
     * Set while a request is in flight and cleared in both callbacks, so a repeat call during a
     * request does nothing.
     */
    private boolean isLoadingUrl = false;
    private boolean isLoadingShare = false;
    private LoadPageManager loadingView;
    private H5ShareBean shareBean;
    /**
     * Gives the anonymous bridge and pay callbacks a reference to this activity, because inside
     * them this means the inner object.
     */
    private H5GameActivity activity;

    /**
     * The extra keys must match the ones read in initVariables.
     */
    public static Intent createIntent(Context context, String appId, String gameId, String gameName) {
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra("gameid.extra", gameId);
        intent.putExtra("appid.extra", appId);
        intent.putExtra("gamename.extra", gameName);
        return intent;
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameid.extra");
        appId = intent.getStringExtra("appid.extra");
        gameName = intent.getStringExtra("gamename.extra");
    }

    private void requestShareInfo() {
        if (!isLoadingShare) {
            isLoadingShare = true;
            NetService.getInstance(this).getH5Share(gameId, new ResponseCallBack<H5ShareBean>() {
                @Override
                public void handleSuccess(int evt, H5ShareBean data) {
                    isLoadingShare = false;
                    shareBean = data;
                    // A successful reply with no data hides the share button, the same as a
                    // failure.
                    if (null == shareBean) {
                        ibShare.setVisibility(View.GONE);
                    }
                }

                @Override
                public void handleFailure(int evt, String msg, Throwable error) {
                    isLoadingShare = false;
                    ibShare.setVisibility(View.GONE);
                }
            });
        }
    }

    private void loadGameUrl() {
        if (!isLoadingUrl) {
            isLoadingUrl = true;
            // loadingView is created in initViews, so this must not run before it; initListener
            // calls it afterwards.
            loadingView.showLoading();

            // Sends the current user's uid and username with appId; the string returned is the
            // game URL that is loaded into the WebView.
            NetService.getInstance(this).saveH5GameLoginInfo(App.getCurrentUser().getUid(), App.getCurrentUser().getUsername(), appId, new ResponseCallBack<String>() {
                @Override
                public void handleSuccess(int evt, String url) {
                    isLoadingUrl = false;
                    mWebView.loadUrl(url);
                    loadingView.restore();
                    // Other EventBus subscribers are told that the user's H5 games have changed.
                    EventBus.getDefault().post(new MineH5ChangeEvent());
                }

                @Override
                public void handleFailure(int evt, String msg, Throwable error) {
                    // Cleared before the error view is shown, so its retry click can start
                    // loadGameUrl again.
                    isLoadingUrl = false;
                    loadingView.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGameUrl();
                        }
                    });
                }
            });

            NetService.getInstance(this).updateBuzz(gameId, new ResponseCallBack() {
                @Override
                public void handleSuccess(int evt, Object data) {
                }

                @Override
                public void handleFailure(int evt, String msg, Throwable error) {
                }
            });


        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        // Must run before mWebView is used on the next line, since binding is what assigns it.
        ButterKnife.bind(this);
        loadingView = new LoadPageManager(mWebView);

        // 配置WebView
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); //WebView是否支持Javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口、如window.open()，默认为false
        settings.setAllowFileAccess(true);//设置在WebView内部是否允许访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //支持内容重新布局
        settings.setSupportZoom(false); // 是否可以缩放
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件，为false是不可用
        settings.setUseWideViewPort(true); //支持viewport，适应屏幕宽度
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        settings.setAppCacheEnabled(true);  //缓存
        settings.setDatabaseEnabled(true); // 数据库缓存
        settings.setDomStorageEnabled(true); //打开DomStorage
        settings.setGeolocationEnabled(true); //启用定位
        settings.setPluginState(WebSettings.PluginState.ON); //设置是否启用插件
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高网页渲染的优先级
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存，只从网络获取

        mWebView.setWebViewClient(webViewClient);
        // Page scripts reach these methods as JsObjectFromAndroid. getUid returns an empty string
        // and sends the user to login, closing the game, when no account is bound. Otherwise it
        // logs the user into the H5 SDK and returns the uid.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String getUid() {
                String uid = "";
                if (!App.isBinded()) {
                    ToastUtil.showToast(activity, "请先登陆");
                    startActivity(new Intent(activity, LoginActivity.class));
                    finish();
                } else {
                    H5SdkManager.INSTANCE.login(App.getCurrentUser().getUid(), appId, ChannelUtil.getChannel(activity));
                    uid = App.getCurrentUser().getUid();
                }
                return uid;
            }

            @JavascriptInterface
            public String pay(String gameid, String money, String cpOrder, String cpName) {
                // Returns the uid right away, before any payment result. The result arrives later
                // in these callbacks, which post to the UI thread because toasts and WebView calls
                // must run there.
                H5SdkManager.INSTANCE.pay(activity, gameid, money, cpOrder, cpName, new PayCallback() {
                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, "支付成功");
                                mWebView.loadUrl("javascript: paySuc()");
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String msg) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, msg);
                                // 转义消息，避免破坏js字符串
                                String escaped = msg == null ? null : msg.replace("\\", "\\\\")
                                        .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                                mWebView.loadUrl("javascript:payFail('" + escaped + "')");
                            }
                        });
                    }
                });
                return App.getCurrentUser().getUid();
            }
        }, "JsObjectFromAndroid");

        // Appending "" turns a null game name into the text "null" instead of passing null.
        titleView.setText(gameName + "");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_h5_web;
    }

    @Override
    protected void initListener() {
        requestShareInfo();
        loadGameUrl();
    }

    private long lastBackTime;

    @Override
    public void handleBackPressed() {
        long now = System.currentTimeMillis();
        // lastBackTime starts at 0, so the first press always shows the toast. Presses at 0 ms and
        // 1500 ms close the game; at 0 ms and 2500 ms the second press only resets the timer.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            ToastUtil.showToast(this, "再按一次退出游戏");
        } else {
            finish();
        }
    }

    /**
     * Turns page start into loadStart and turns both page finish and load error into loadEnd, so
     * an error also ends the loading state.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            loadEnd();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            loadStart();
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            loadEnd();
        }
    };

    @OnClick(R.id.ib_share)
    public void onClick() {
        // Nothing happens without share data or with an empty share URL.
        if (null != shareBean && !TextUtils.isEmpty(shareBean.getShare_url())) {
            startActivity(Share2Activity.newIntent(this, shareBean.getShare_title(), shareBean.getShare_content(), shareBean.getShare_img(), shareBean.getShare_url()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loads a blank page so the game's page content is replaced once the activity is
        // destroyed.
        mWebView.loadUrl("about:blank");
    }

    @Override
    public void onPause() {
        // The WebView is paused before the activity's own pause and resumed after its resume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }
}
