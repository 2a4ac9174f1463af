// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// The only implementation (APAPIFactory) reports Alipay as not installed.
package com.alipay.share.sdk.openapi;

import android.content.Intent;

public interface IAPApi {

    boolean isZFBAppInstalled();

    boolean isZFBSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IAPAPIEventHandler handler);
}
