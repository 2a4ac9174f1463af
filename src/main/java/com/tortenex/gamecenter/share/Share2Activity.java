/*
 * Share panel that reads a title, text, image URL and web page URL from its intent and sends them
 * to WeChat chat, WeChat Moments, QQ, Weibo or Alipay. Each app's outcome comes back by its own
 * route: WeChat and Weibo through onNewIntent, QQ through onActivityResult, Alipay through an
 * EventBus event, and Weibo codes through onResponse. Every route ends in showResult, which shows
 * a toast and, only on success, finishes with RESULT_OK. The helpers and the bus registration are
 * set up in onCreate and released in onDestroy, so a share can start only after onCreate has run.
 */
package com.tortenex.gamecenter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.UiError;
import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.apshare.ShareEntryActivity;
import com.tortenex.gamecenter.bean.AliShareResponseBean;
import com.tortenex.gamecenter.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享面板：把标题、内容、图片和网页地址分享到微信、朋友圈、QQ、微博或支付宝。
 * 分享成功后以 RESULT_OK 结束。
 */
public class Share2Activity extends Activity implements View.OnClickListener, IWeiboHandler.Response {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    private String title;
    private String content;
    private String imageUrl;
    private String webpageUrl;

    private WeChatShareHelper weChatShareHelper;
    private QqShare qqShare;
    private WeiboShareHelper weiboShareHelper;

    /**
     * The extras are those AliShareActivity reads, so the intent is handed on to Alipay as is.
     */
    public static Intent newIntent(Context context, String title, String content, String imageUrl,
                                   String webpageUrl) {
        // These four keys must match the ones onCreate reads; the Alipay branch also forwards this
        // same intent, so renaming a key breaks both.
        Intent intent = new Intent(context, Share2Activity.class);
        intent.putExtra("title.extra", title);
        intent.putExtra("content.extra", content);
        intent.putExtra("image_url.extra", imageUrl);
        intent.putExtra("webpage_url.extra", webpageUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // A missing extra gives null, which is passed on to the helpers unchanged.
        title = getIntent().getStringExtra("title.extra");
        content = getIntent().getStringExtra("content.extra");
        imageUrl = getIntent().getStringExtra("image_url.extra");
        webpageUrl = getIntent().getStringExtra("webpage_url.extra");

        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_moments).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_weibo).setOnClickListener(this);
        findViewById(R.id.tv_alipay).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        // 微信的分享结果通过 WeChatShareActivity 重新启动本页面，在 onNewIntent 中处理
        WeChatShareHelper.configure(Share2Activity.class, WECHAT_APP_ID, null);
        // Each WeChat outcome is turned into the shared result code that showResult understands,
        // so all apps report in one scheme.
        weChatShareHelper = new WeChatShareHelper(new WeChatShareHelper.WeChatShareCallback() {
            @Override
            public void onNotInstalled() {
                showResult("微信", -3);
            }

            @Override
            public void onNotSupported() {
                showResult("微信", -4);
            }

            @Override
            public void onSuccess() {
                showResult("微信", 0);
            }

            @Override
            public void onCancel() {
                showResult("微信", -1);
            }

            @Override
            public void onFailure() {
                showResult("微信", -2);
            }
        });
        // Registration here pairs with release in onDestroy.
        weChatShareHelper.register(this);

        qqShare = new QqShare(new QqShare.QqShareCallback() {
            @Override
            public void onShareComplete(Object result) {
                showResult("QQ", 0);
            }

            @Override
            public void onShareError(UiError error) {
                showResult("QQ", -2);
            }

            @Override
            public void onShareCancel() {
                showResult("QQ", -1);
            }

            @Override
            public void onUnavailable() {
                showResult("QQ", -3);
            }
        }, QQ_APP_ID);
        // QQ results arrive through onActivityResult, which hands them to this helper.
        qqShare.init(this);

        weiboShareHelper = new WeiboShareHelper(this, new WeiboShareHelper.WeiboShareCallback() {
            @Override
            public void onNotInstalled() {
                showResult("微博", -3);
            }

            @Override
            public void onNotSupported() {
                showResult("微博", -4);
            }
        }, WEIBO_APP_KEY);
        weiboShareHelper.register(this);
        // savedInstanceState is null on a first launch and holds saved state when the activity is
        // recreated.
        weiboShareHelper.restoreResponse(this, savedInstanceState);

        // Needed for onAliShareResponse to receive Alipay results; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Any id not listed, including tv_cancel, goes to default and closes the panel without
        // setting a result.
        switch (v.getId()) {
            case R.id.tv_wechat:
                // 场景 0：会话
                weChatShareHelper.shareWebpage(0, title, content, thumb(), webpageUrl);
                break;
            case R.id.tv_moments:
                // 场景 1：朋友圈
                weChatShareHelper.shareWebpage(1, title, content, thumb(), webpageUrl);
                break;
            case R.id.tv_qq:
                // QQ is given the image URL, while WeChat and Weibo are given a decoded bitmap
                // from thumb().
                qqShare.shareToQqWithTarget(this, title, content, imageUrl, webpageUrl);
                break;
            case R.id.tv_weibo:
                weiboShareHelper.shareWebpage(this, title, thumb(), webpageUrl);
                break;
            case R.id.tv_alipay:
                // 结果由 AliShareActivity 通过 EventBus 发回
                startActivity(new Intent(getIntent()).setClass(this, ShareEntryActivity.class));
                break;
            default:
                finish();
        }
    }

    /**
     * 缩略图用应用图标
     */
    private Bitmap thumb() {
        // The icon is decoded again on every share tap.
        return BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
    }

    /**
     * @param result 与 AliShareResponseBean 相同：0 成功，-1 取消，-2 失败，-3 未安装，-4 不支持
     */
    private void showResult(String app, int result) {
        // Only 0 closes the panel. For -1, -3 and -4 the panel stays open so the user can try
        // another app. -2 and any unknown code fall to default and show the failure toast. For
        // example, Alipay 0 sets RESULT_OK and finishes, while Weibo -4 shows "微博版本过低，不支持分享" and
        // stays open.
        switch (result) {
            case 0:
                ToastUtil.showToast(this, "分享成功");
                setResult(RESULT_OK);
                finish();
                break;
            case -1:
                ToastUtil.showToast(this, "分享已取消");
                break;
            case -3:
                ToastUtil.showToast(this, "您还没有安装" + app);
                break;
            case -4:
                ToastUtil.showToast(this, app + "版本过低，不支持分享");
                break;
            default:
                ToastUtil.showToast(this, "分享失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliShareResponse(AliShareResponseBean bean) {
        // The bean already uses showResult's codes, so its result is passed on unchanged.
        showResult("支付宝", bean.getResult());
    }

    /**
     * 微博的分享结果：0 成功，1 取消，其余失败
     */
    @Override
    public void onResponse(BaseResponse response) {
        // Weibo's codes are mapped to the shared scheme. For example, errCode 1 becomes -1 (cancel
        // toast, panel stays open), and errCode 2 becomes -2 (failure toast).
        showResult("微博", response.errCode == 0 ? 0 : response.errCode == 1 ? -1 : -2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This method does not check which app sent the intent, so both helpers are given every
        // new intent.
        weChatShareHelper.handleResponse(intent);
        weiboShareHelper.handleResponse(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required; without it the QQ callbacks never run.
        qqShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from delivering Alipay events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        weChatShareHelper.release();
        qqShare.release();
        weiboShareHelper.release();
    }
}
