/*
 * Wraps the Tencent QQ SDK share call and forwards its outcome to a QqShareCallback. init must run
 * before sharing: it creates the Tencent instance and points the single static QqUiListener at
 * this object, so the most recently initialized QqShare receives the QQ callbacks. A share sets
 * the sharing flag. The host activity then passes its onActivityResult here, and only while that
 * flag is set is the result handed to the SDK, which calls the listener and, through it, the
 * callback. release detaches the listener and drops the Tencent instance.
 */
package com.tortenex.gamecenter.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortenex.gamecenter.R;
import com.tortenex.gamecenter.util.ShareSupportChecker;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public final class QqShare {

    private final String appId;

    private Tencent tencent;
    private final QqShareCallback callback;
    private boolean sharing;


    public interface QqShareCallback {

        void onShareComplete(Object result);

        void onShareError(UiError error);

        void onShareCancel();

        void onUnavailable();


    }

    /**
     * Static and shared by all instances. Its owner is the QqShare that last called init, and a
     * cleared owner turns every callback into a no-op.
     */
    private static class QqUiListener implements IUiListener {

        private QqShare owner;

        public QqUiListener() {
        }

        public void clear() {
            owner = null;
        }

        public void setOwner(QqShare owner) {
            this.owner = owner;
        }

        @Override
        public void onCancel() {
            if (owner != null) {
                owner.dispatchCancel();
            }
        }

        @Override
        public void onComplete(Object result) {
            if (owner != null) {
                owner.dispatchComplete(result);
            }
        }

        @Override
        public void onError(UiError error) {
            if (owner != null) {
                owner.dispatchError(error);
            }
        }

    }

    private static final QqUiListener listener = new QqUiListener();

    public QqShare(QqShareCallback callback, String appId) {
        this.callback = callback;
        this.appId = appId;
    }

    private void dispatchError(UiError error) {
        callback.onShareError(error);
    }

    private void dispatchComplete(Object result) {
        callback.onShareComplete(result);
    }

    private void dispatchCancel() {
        callback.onShareCancel();
    }

    /**
     * Clears the shared listener's owner even if another instance set it later, so that instance's
     * callbacks stop as well.
     */
    public void release() {
        listener.clear();
        tencent = null;
    }

    /**
     * 将 onActivityResult 交给 QQ
     *
     * @param requestCode Activity 的 onActivityResult 方法传来的
     * @param resultCode  Activity 的 onActivityResult 方法传来的
     * @param data        Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result only when a share started here, then resets the flag so later
        // unrelated activity results are ignored.
        if (sharing) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            sharing = false;
        }
    }

    /**
     * 分享到QQ
     * @param url 注意必须是图片的地址
     */
    public void shareToQq(Activity activity, String title, String summary, String url) {
        // When ShareSupportChecker.isSupported reports false, onUnavailable is called and no
        // request is made.
        if (!ShareSupportChecker.isSupported(activity)) {
            callback.onUnavailable();
            sharing = false;
            return;
        }

        Bundle params = new Bundle();
        params.putString("imageUrl", url);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("appName", activity.getString(R.string.app_name));
        // The same url serves as both the image and the link target; shareToQqWithTarget takes a
        // separate link.
        params.putString("targetUrl", url);

        sharing = true;
        tencent.shareToQQ(activity, params, listener);
    }

    /**
     * @param imgUrl 注意必须是图片的地址
     */
    public void shareToQqWithTarget(Activity activity, String title, String summary, String imgUrl,
                                    String targetUrl) {
        Bundle data = new Bundle();
        data.putString("targetUrl", targetUrl);
        data.putString("summary", summary);
        data.putString("imageUrl", imgUrl);
        data.putString("title", title);
        data.putString("appName", activity.getString(R.string.app_name));
        sharing = true;
        tencent.shareToQQ(activity, data, listener);
    }


    public void init(Context context) {
        tencent = Tencent.createInstance(appId, context.getApplicationContext());
        listener.setOwner(this);
    }

}
