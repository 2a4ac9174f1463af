package com.tortenex.gamecenter.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.share.sdk.openapi.a_2;
import com.alipay.share.sdk.openapi.c_2;
import com.alipay.share.sdk.openapi.d_2;
import com.alipay.share.sdk.openapi.e_2;
import com.alipay.share.sdk.openapi.f_2;
import com.alipay.share.sdk.openapi.g_2;
import com.alipay.share.sdk.openapi.h_2;
import com.alipay.share.sdk.openapi.i;
import com.alipay.share.sdk.openapi.j;
import com.tortenex.gamecenter.bean.AliShareResponseBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享到支付宝并接收其回调的 Activity
 */
public abstract class AliShareActivity extends Activity implements h_2 {

    private i api;

    private String title;
    private String content;
    private String imageUrl;
    private String webpageUrl;

    private String makeTransactionId(String prefix) {
        return prefix == null ?
                String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    private void dispatch() {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        if (!isApiReady()) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(webpageUrl)) {
            sendImage();
        } else {
            sendWebpage();
        }
    }

    private void readExtras(Intent intent) {
        title = intent.getStringExtra("title.extra");
        content = intent.getStringExtra("content.extra");
        imageUrl = intent.getStringExtra("image_url.extra");
        webpageUrl = intent.getStringExtra("webpage_url.extra");
    }

    private void sendImage() {
        c_2 imageObject = new c_2();
        imageObject.c = this.imageUrl;

        d_2 media = new d_2();

        media.b = title;

        media.c = this.content;
        media.f = imageObject;

        j.a_2 request = new j.a_2();
        request.b = media;
        request.a = makeTransactionId("image");
        api.a(request);
    }

    private void sendWebpage() {
        e_2 webpageObject = new e_2();
        webpageObject.a = this.webpageUrl;

        d_2 media = new d_2();

        media.b = title;

        media.c = this.content;
        media.f = webpageObject;
        media.e = this.imageUrl;

        j.a_2 request = new j.a_2();
        request.b = media;
        request.a = makeTransactionId("webpage");
        request.c = 1;
        api.a(request);
    }

    private boolean isApiReady() {
        boolean isApiReady = true;
        AliShareResponseBean bean = new AliShareResponseBean();
        if (!api.a()) {
            bean.setResult(-3);
            EventBus.getDefault().post(bean);
            isApiReady = false;
        } else if (!api.b()) {
            bean.setResult(-4);
            EventBus.getDefault().post(bean);
            isApiReady = false;
        }

        return isApiReady;
    }


    @Override
    public void a(f_2 req) {
    }

    @Override
    public void a(g_2 resp) {
        AliShareResponseBean bean = new AliShareResponseBean();
        switch (resp.a) {
            case -2:
                //取消
                bean.setResult(-1);
                break;
            case 0:
                //成功
                bean.setResult(0);
                break;
            default:
                //错误码
                bean.setResult(-2);
                break;
        }
        EventBus.getDefault().post(bean);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = a_2.a(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false);
        api.a(this.getIntent(), this);
        readExtras(this.getIntent());
        dispatch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.a(intent, this);
        readExtras(intent);
        dispatch();
    }
}
