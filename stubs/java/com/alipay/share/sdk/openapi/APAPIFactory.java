// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// Reports Alipay as not installed: nothing is sent or received.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public final class APAPIFactory {

    private APAPIFactory() {
    }

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new NotInstalled();
    }

    /** Alipay is absent: every check answers no and every call does nothing. */
    private static final class NotInstalled implements IAPApi {

        @Override
        public boolean isZFBAppInstalled() {
            return false;
        }

        @Override
        public boolean isZFBSupportAPI() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
            return false;
        }
    }
}
