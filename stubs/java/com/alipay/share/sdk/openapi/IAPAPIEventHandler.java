// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): an outside share service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// Receiver of Alipay's requests and answers (never called here: Alipay is reported as not installed).
package com.alipay.share.sdk.openapi;

public interface IAPAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
